/*
 * Checked DownloadException subtype for an aborted download. Its three constructors only pass the
 * message and cause to the abstract base, so it carries no state of its own.
 */
package de.daldeto.smartstart.launcher.download2;

/**
 * Download was aborted.
 * 
 *
 */
public class DownloadAbortedException extends DownloadException {

	private static final long serialVersionUID = -9025922280560805659L;

	/**
	 * @see DownloadException#DownloadException(String, Throwable)
	 */
	public DownloadAbortedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @see DownloadException#DownloadException(String)
	 */
	public DownloadAbortedException(String message) {
		super(message);
	}

	/**
	 * @see DownloadException#DownloadException()
	 */
	public DownloadAbortedException() {
		super();
	}
}
