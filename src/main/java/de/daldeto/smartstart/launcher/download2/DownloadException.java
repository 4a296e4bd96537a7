/*
 * Abstract checked base of the download exceptions here, so callers can catch every download
 * problem with one clause.
 */
package de.daldeto.smartstart.launcher.download2;

/**
 * Abstract download exception
 * 
 *
 */
public abstract class DownloadException extends Exception {

	private static final long serialVersionUID = 9026098583628726390L;

	public DownloadException(String message, Throwable cause) {
		super(message, cause);
	}

	public DownloadException(String message) {
		super(message);
	}

	public DownloadException() {
		super();
	}
}
