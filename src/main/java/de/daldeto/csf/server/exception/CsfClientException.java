package de.daldeto.csf.server.exception;

import de.daldeto.csf.server.CsfClient;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Exception for {@link CsfClient} operations
 * 
 * @see CsfClient 
 * 
 */
public class CsfClientException extends Exception {
	
	/** serialVersionUID */
	private static final long serialVersionUID = -3117010144706007401L;

	/**
	 * Log entries go to the CsfClient category, not to this class.
	 */
	private static Log log = LogFactory.getLog(CsfClient.class);

	/**
	 * Constructor
	 */
	public CsfClientException() {
		// Every constructor logs at error level when the exception is created, unless silent is
		// true.
		log.error("CsfClientException without error information is created");
	}

	/**
	 * Constructor with message and cause
	 * 
	 * @param message	message to display
	 * @param cause		CAUSE to display
	 */
	public CsfClientException(String message, Throwable cause) {
		super(message, cause);
		// A null cause appears as "null" in the log line.
		log.error(message + " " + cause);
	}

	/**
	 * Constructor
	 * 
	 * @param message	message to display
	 */
	public CsfClientException(String message) {
		super(message);
		log.error(message);
	}

	/**
	 * Constructor
	 * 
	 * @param cause		CAUSE to display
	 */
	public CsfClientException(Throwable cause) {
		super(cause);
		log.error(cause);
	}

	/**
	 * If silent is true the log entry is skipped. The message and cause are kept either way.
	 */
	public CsfClientException(String message, Throwable cause, boolean silent){
		super(message, cause);
		if (!silent){
		log.error(message + " " + cause);
	}
	}

	public CsfClientException(String message, boolean silent) {
		super(message);
		if (!silent){
		log.error(message);
		}
	}

	public CsfClientException(Throwable cause, boolean silent) {
		super(cause);
		if (!silent){
		log.error(cause);
		}
	}

}
