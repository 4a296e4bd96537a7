/*
 * Checked DownloadException subtype for a download that ran out of time. All constructors delegate
 * to the base unchanged, so unlike the incomplete variants the caller's message is reported as
 * given.
 */
package de.daldeto.smartstart.launcher.download2;

/**
 * A download was not completed because it timed out
 *  
 */
public class DownloadTimeoutException extends DownloadException {

	private static final long serialVersionUID = -3574327629384362331L;

	/**
	 * @see DownloadException#DownloadException(String, Throwable)
	 */
	public DownloadTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @see DownloadException#DownloadException(String)
	 */
	public DownloadTimeoutException(String message) {
		super(message);
	}

	/**
	 * @see DownloadException#DownloadException()
	 */
	public DownloadTimeoutException() {
		super();
	}

}
