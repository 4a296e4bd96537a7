/*
 * Tracks progress of one download, which may resume from an offset. The caller sets the total and
 * transferred byte counts as the transfer goes on, and the duration and offset when it ends.
 * Percentage and remaining time are derived from the counts and the construction time. Average
 * speed is derived from the duration and offset, then kept for later calls.
 */
package de.daldeto.rts.smartstart.dsupload;

/**
 * Download status.
 */
public class DSDownloadStatus implements IDownloadStatus {

	private static final int HUNDRED = 100;
	private long totalByteCount;
	private long transferredByteCount;
	private final long startTime;
	private long downloadDuration;
	/**
	 * Bytes already present when the timed part of the download began; they are excluded from the
	 * speed.
	 */
	private long downloadOffset;
	/**
	 * Zero until first computed; any positive value is returned unchanged by later calls.
	 */
	private double averageDownloadSpeed;

	/**
	 * Create an instance starting at the given byte count.
	 * 
	 * @param aTransferredByteCount
	 *            Offset with which download starts.
	 */
	public DSDownloadStatus(long aTransferredByteCount) {
		super();
		averageDownloadSpeed = 0.0;
		// Starting at a resume offset means a resumed download shows its earlier bytes in the
		// percentage from the start.
		transferredByteCount = aTransferredByteCount;
		startTime = System.currentTimeMillis();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPercentage() {
		double tPercent;
		// A zero or unset total yields 0 % instead of dividing by zero.
		if (totalByteCount > 0) {
			tPercent = totalByteCount > 0 ? (double) transferredByteCount / (double) totalByteCount : 0.0;
		} else {
			tPercent = 0.0;
		}
		// The fraction is truncated, so 1023 of 2048 bytes gives 49, not 50.
		return (int) (tPercent * HUNDRED);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getRemainingTimeEstimate() {
		long tCurrentTime = System.currentTimeMillis();
		long tElapsedTime = tCurrentTime - startTime;
		int tPercentage = getPercentage();
		// At 0 % no rate can be derived, so 0 is returned rather than dividing by zero.
		if (tPercentage == 0) {
			return 0;
		}
		// Scales elapsed time to 100 %, for example 30,000 ms elapsed at 25 % gives 120,000 ms
		// total and 90,000 ms remaining.
		long tTotalTime = tElapsedTime * HUNDRED / tPercentage;
		long tRemaining = tTotalTime - tElapsedTime;
		if (tRemaining < 0) {
			tRemaining = 0;
		}
		return tRemaining;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getTransferredByteCount() {
		return transferredByteCount;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getTotalByteCount() {
		return totalByteCount;
	}

	/**
	 * Set the total byte count needed to calculate the actual status.
	 * 
	 * @param aTotalByteCount
	 *            Size of file.
	 */
	public void setTotalByteCount(long aTotalByteCount) {
		totalByteCount = aTotalByteCount;
	}

	/**
	 * Set the transferred byte count needed to calculate the actual status.
	 * 
	 * @param aTransferredByteCount
	 *            Bytes transferred so far.
	 */
	public void setTransferredByteCount(long aTransferredByteCount) {
		transferredByteCount = aTransferredByteCount;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDownloadDuration(long duration, long tOffset) {
		downloadDuration = duration;
		downloadOffset = tOffset;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getDownloadDuration() {
		return downloadDuration;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getAverageDownloadSpeed() {

		if (averageDownloadSpeed > 0.0) {
			return averageDownloadSpeed;
		}
		
		// A zero duration is stored as one second, which changes the value getDownloadDuration
		// returns from then on.
		if (downloadDuration == 0) {
			// Avoid divide by zero, use this as fallback instead.
			downloadDuration = 1000;
		}

		double downloadTimeSec = (double) downloadDuration / 1000.0;
		// Result is MiB per second, for example 5,242,880 bytes transferred minus a 1,048,576
		// offset over 2,000 ms gives 4 MiB / 2 s = 2.0.
		double mbTransfered = (double) (transferredByteCount - downloadOffset) / (double) (1024 * 1024);

		averageDownloadSpeed = mbTransfered / downloadTimeSec;
		return averageDownloadSpeed;
	}

}
