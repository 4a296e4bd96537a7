/*
 * Unchecked exception that carries the rejected request telegram together with a message and
 * cause, so a catcher can recover the request through getRequest.
 */
package de.daldeto.csf.server.exception;

import de.miretra.prodis.csf.telegram.CsfTelegram;

public class InvalidCsfRequestException extends RuntimeException {

	private static final long serialVersionUID = 9213287484715517335L;
	
	private CsfTelegram mRequest;

	public InvalidCsfRequestException(String pMessage, CsfTelegram pRequest, Exception pCause) {
		super(pMessage, pCause);
		this.mRequest = pRequest;
	}
	
	public InvalidCsfRequestException(CsfTelegram pRequest, Exception pCause) {
		// The default message is "Invalid Request: " plus the telegram's string form, or "Invalid
		// Request: null" for a null request.
		this("Invalid Request: " + pRequest, pRequest, pCause);
	}
	
	public CsfTelegram getRequest() {
		return mRequest;
	}
}
