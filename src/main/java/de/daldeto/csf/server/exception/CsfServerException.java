package de.daldeto.csf.server.exception;

import de.daldeto.nio.exception.NioServerException;

/**
 * Exception for all CSF server operations
 * 
 * 
 */
public class CsfServerException extends NioServerException {
	
	private static final long serialVersionUID = 5481135686878181398L;

	/**
	 * Constructor
	 */
	public CsfServerException() {
		// This class adds no state. As a NioServerException it can be thrown wherever NIO server
		// code declares that type.
		super();
	}

	/**
	 * Constructor with message and cause
	 * 
	 * @param message	message to display
	 * @param cause		CAUSE to display
	 */
	public CsfServerException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor
	 * 
	 * @param message	message to display
	 */
	public CsfServerException(String message) {
		super(message);
	}

	/**
	 * Constructor
	 * 
	 * @param cause		CAUSE to display
	 */
	public CsfServerException(Throwable cause) {
		super(cause);
	}

	
}
