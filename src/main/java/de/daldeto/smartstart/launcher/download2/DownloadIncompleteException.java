/*
 * Checked DownloadException subtype for a download that did not finish. Whatever message is given,
 * the override below reports fixed text.
 */
package de.daldeto.smartstart.launcher.download2;

/**
 * A download was not completed.
 *
 */
public class DownloadIncompleteException extends DownloadException {

	private static final long serialVersionUID = -6433664924063523404L;

	/**
	 * @see DownloadException#DownloadException(String, Throwable)
	 */
	public DownloadIncompleteException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @see DownloadException#DownloadException(String)
	 */
	public DownloadIncompleteException(String message) {
		super(message);
	}

	/**
	 * @see DownloadException#DownloadException()
	 */
	public DownloadIncompleteException() {
		super();
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// Replaces any constructor message, so getMessage and toString always show this text; a
		// cause passed in is still kept.
		return "Download not completed";
	}

}
