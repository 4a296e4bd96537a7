/*
 * Progress record for a download: setters take byte counts and start and end times, and getters
 * report percentage, remaining time estimate and average speed.
 */
package de.daldeto.rts.smartstart.dsupload;

public interface IDownloadStatus {
	int getPercentage();

	long getRemainingTimeEstimate();

	long getTransferredByteCount();

	long getTotalByteCount();
	
	void setTotalByteCount(long totalSize);

	void setTransferredByteCount(long size);
	
	void setDownloadDuration(long startTime, long endTime);

	long getDownloadDuration();

	double getAverageDownloadSpeed();
}
