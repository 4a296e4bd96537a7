/*
 * Checked exception for failed SSL/HTTP access that can carry the HTTP status code of a failed
 * request. Constructors without a code store -1, so a getHttpCode result of -1 means no HTTP
 * response code applies.
 */
package de.daldeto.rts.smartstart.dsupload;

/**
 * This class represents an exception thrown by SSLAccess.
 */
public class SSLAccessException extends Exception {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = -5454248566776971929L;

	/**
	 * http code of the access
	 */
	private int httpCode;

	/**
	 * Constructor with message and throwable.
	 * @param aMessage Message of the exception. Might be null, but should not.
	 * @param aCause the cause as throwable, may be null
	 */
	public SSLAccessException(final String aMessage, final Throwable aCause) {
		super(aMessage, aCause);
		// -1 marks a failure that did not come with an HTTP status.
		httpCode = -1;
	}

	/**
	 * Constructor with message and httpCode
	 * @param aMessage Message of the exception. Might be null, but should not.
	 * @param aHttpCode HTTP code of the failed HTTP request
	 */
	public SSLAccessException(final String aMessage, final int aHttpCode) {
		super(aMessage);
		// The code is stored as given; any int is accepted, including -1.
		setHttpCode(aHttpCode);
	}

	/**
	 * Constructor with message.
	 * @param aMessage Message of the exception. Might be null, but should not.
	 */
	public SSLAccessException(final String aMessage) {
		super(aMessage);
		httpCode = -1;
	}

	/**
	 * Sets the httpCode
	 * @param httpCode the httpCode to set
	 */
	private void setHttpCode(final int httpCode) {
		this.httpCode = httpCode;
	}

	/**
	 * Returns the http code of this exception
	 * @return {@link #httpCode}
	 */
	public int getHttpCode() {
		return httpCode;
	}

}
