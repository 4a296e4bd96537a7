/*
 * Signals that the other end of a CSF connection is gone and carries the failure that showed it.
 * Being a CsfServerException, it is also caught by handlers of that type.
 */
package de.daldeto.csf.server.exception;

/**
 * Thrown when the peer of a CSF connection has gone away.
 */
public class ClientDisconnectedException extends CsfServerException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor with message and cause
	 * 
	 * @param message	message to display
	 * @param cause		CAUSE to display
	 */
	public ClientDisconnectedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor
	 * 
	 * @param cause		CAUSE to display
	 */
	public ClientDisconnectedException(Throwable cause) {
		super(cause);
	}
}
