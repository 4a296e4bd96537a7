package de.daldeto.csf.server.exception;

import de.miretra.prodis.csf.telegram.CsfTelegram;

import java.text.MessageFormat;

/**
 * Is thrown if the processing of a request failed
 * 
 * 
 */
public class ResponseProcessingException extends Exception {

	private static final long serialVersionUID = 6998147631994167848L;
	
	private Object request;

	/**
	 * Constructor with request and cause
	 * 
	 * @param request request which processing failed
	 * @param cause cause
	 */
	public ResponseProcessingException(CsfTelegram request, Throwable cause) {
		// Both request and cause must be non-null, because both are dereferenced while the message
		// is built.
		super(generateMessage(request, cause.getMessage()), cause);
		this.request = request;
	}

	/**
	 * Constructor
	 * 
	 * @param message message to display
	 * @param request request which processing failed
	 */
	public ResponseProcessingException(String message, CsfTelegram request) {
		super(message);
		this.request = request;
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 */
	public ResponseProcessingException(String message) {
		// With this constructor getRequest returns null.
		super(message);
	}

	private static String generateMessage(CsfTelegram request, String cause) {
		// For example, a request named X with the cause "timeout" gives "Error processing request
		// X: timeout".
		String msg = "Error processing request {0}: {1}";
		Object[] params = new Object[] {request.getName(), cause};
		return MessageFormat.format(msg, params);
	}

	/**
	 * Returns the request which processing failed
	 * 
	 * @return request request which processing failed
	 */
	public Object getRequest() {
		return request;
	}

}
