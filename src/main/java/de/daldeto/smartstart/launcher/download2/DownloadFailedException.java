/*
 * Checked DownloadException subtype for a failed download. It requires a message, optionally with
 * the underlying cause, and adds nothing else.
 */
package de.daldeto.smartstart.launcher.download2;

/**
 * Exception thrown when a download fails.
 * 
 *
 */
public class DownloadFailedException extends DownloadException {

	private static final long serialVersionUID = -3142574577498425737L;

	/**
	 * @see DownloadException#DownloadException(String, Throwable)
	 */
	public DownloadFailedException(String message, Throwable cause) {
	    super(message, cause);
	}
	
	/**
	 * @see DownloadException#DownloadException(String)
	 */
	public DownloadFailedException(String message) {
	    super(message);
	}
}
