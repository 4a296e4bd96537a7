/*
 * Signals a request telegram with no known handler. CsfProtocol2 catches it before the broader
 * ResponseProcessingException and answers with an unknown-request error telegram.
 */
package de.daldeto.csf.server.exception;

import de.miretra.prodis.csf.telegram.CsfTelegram;

import java.text.MessageFormat;

public class UnknownRequestException extends ResponseProcessingException {

	private static final long serialVersionUID = 7731926908238165226L;
	
	private CsfTelegram request;

	public UnknownRequestException(CsfTelegram request) {
		super(generateMessage(request));
		this.request = request;
	}

	/**
	 * Only {0} appears in the pattern, so the message is "Unknown Request " plus the telegram
	 * name. A null request fails here with a NullPointerException.
	 */
	private static String generateMessage(CsfTelegram request) {
		String msg = "Unknown Request {0}";
		Object[] params = new Object[] {request.getName(), msg};
		return MessageFormat.format(msg, params);
	}

	/**
	 * Returns this class's own field, because the base constructor used above leaves the inherited
	 * request unset.
	 */
	public Object getRequest() {
		return request;
	}
}
