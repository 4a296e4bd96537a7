/*
 * Checked DownloadException subtype marking a cancelled download. Unlike some of its siblings it
 * has no no-argument constructor, so a message is always supplied.
 */
package de.daldeto.smartstart.launcher.download2;

/**
 * Exception thrown when the current download was cancelled.
 * 
 *
 */
public class DownloadCancelledException extends DownloadException {

	private static final long serialVersionUID = -2947124756814740190L;

	/**
	 * @see DownloadException#DownloadException(String, Throwable)
	 */
	public DownloadCancelledException(String message, Throwable cause) {
	    super(message, cause);
	}
	
	/**
	 * @see DownloadException#DownloadException(String)
	 */
	public DownloadCancelledException(String message) {
	    super(message);
	}
	    
}
