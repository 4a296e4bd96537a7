package de.daldeto.nio.core;

import de.daldeto.nio.exception.NioServerException;
import de.daldeto.nio.server.channel.INioConnectionWriter;

import java.text.MessageFormat;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Nio protocol reader, which are running in an separate thread and must be overwritten for protocol reading implementation.<br>
 * The run method waits for incoming data in its working queue.<br>
 * If data are in the queue, the readAndWrite(byte[]) method is invoked.<br>
 */
public abstract class AbstractNioConnectionReader implements Runnable {

	/**
	 * Logger.
	 */
	private final Log mLogger = LogFactory.getLog(AbstractNioConnectionReader.class);

	private BlockingQueue<byte[]> mQueue;

	private boolean mIsTermninated;

	private Thread mConnectionReaderThread;

	private Object mSynchronizer = new byte[0];

	/**
	 * @return the {@link INioConnectionWriter} for this reading operation.
	 */
	public abstract INioConnectionWriter getWriter();


	/**
	 * Constructor.
	 */
	public AbstractNioConnectionReader() {
		mQueue = new LinkedBlockingQueue<byte[]>();
		// The thread is started while this constructor holds mSynchronizer, so run() cannot send
		// its notify until wait() has released the monitor; the signal cannot be missed and the
		// constructor returns only once the reader thread is running.
		mConnectionReaderThread = new Thread(this);
		synchronized (mSynchronizer) {
			mConnectionReaderThread.start();
			try {
				mSynchronizer.wait();
			}
			catch (final InterruptedException e) {
				mLogger.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public void run() {
		synchronized (mSynchronizer) {
			// Releases the constructor waiting on mSynchronizer; the monitor is used only for this
			// start-up handshake.
			mSynchronizer.notifyAll();
		}

		try {
			while (!this.mIsTermninated) {
				if (mLogger.isDebugEnabled()) {
					mLogger.debug(MessageFormat.format("Wait for new incoming queue data.",//$NON-NLS-1$
							new Object[] {}));
				}
				// Blocks until read() or stop() puts an array into the queue.
				final byte[] tbytes = mQueue.take();
				if (mLogger.isDebugEnabled()) {
					mLogger.debug(MessageFormat.format("New data in Queue. Start processing.",//$NON-NLS-1$
							new Object[] {}));
				}

				if (Thread.currentThread().isInterrupted()) {
					break;
				}

				// An empty array is the wake-up marker put by stop(); it is skipped and the loop
				// re-checks the termination flag. Empty arrays passed to read() are skipped the
				// same way.
				if (tbytes.length <= 0) {
					continue;
				}

				try {
					readAndWrite(tbytes);
				}
				catch (final NioServerException e) {
					mLogger.error(e.getMessage(), e);
				}
			}
		}
		catch (final InterruptedException e) {
			// An interrupt from stop() while waiting in take() ends the reader here.
			mLogger.info(e.getMessage());
		}
		catch (final Throwable t) {
			mLogger.fatal(t.getMessage(), t);
		}
		if (mLogger.isDebugEnabled()) {
			mLogger.debug(MessageFormat.format("Reader is terminated {0}",//$NON-NLS-1$
					new Object[] { Integer.toHexString(hashCode()) }));
		}
	}

	/**
	 * @param pBytes bytes to read and process.
	 */
	protected abstract void readAndWrite(byte[] pBytes) throws NioServerException;

	/**
	 * @param pBytes bytes to read.
	 */
	public void read(byte[] pBytes) {
		try {
			mQueue.put(pBytes);
		}
		catch (final InterruptedException e) {
			mLogger.error(e.getMessage(), e);
		}
	}

	/**
	 * Stops this instance.
	 */
	public void stop() {
		if (this.mIsTermninated) {
			return;
		}

		this.mIsTermninated = true;
		if (mLogger.isDebugEnabled()) {
			mLogger.debug(MessageFormat.format("Send terminate command for reader object {0}",//$NON-NLS-1$
					new Object[] { Integer.toHexString(hashCode()) }));
		}
		if (mQueue.size() > 0) {
			mLogger.info(MessageFormat.format("Connection closed and still {0} byte arrays in queue",//$NON-NLS-1$
					new Object[] { mQueue.size() }));
		}
		try {
			// The empty marker wakes a reader blocked in take() so it can see that it has been
			// terminated.
			mQueue.put(new byte[0]);
		}
		catch (final InterruptedException e) {
			mLogger.error(e.getMessage(), e);
		}
		if (this.mConnectionReaderThread.isAlive()) {
			if (mLogger.isDebugEnabled()) {
				mLogger.debug(MessageFormat.format("Interrupt the connection reader thread, because the Thread is still alive.",//$NON-NLS-1$
						new Object[] { this }));
			}
			// Interrupting ends a blocked take() with an InterruptedException.
			this.mConnectionReaderThread.interrupt();
		}
	}


	/**
	 * @return true if this instance is still running. false otherwise.
	 */
	public boolean isRunning() {
		return !this.mIsTermninated;
	}
}
