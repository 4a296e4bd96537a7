/*
 * Checked exception that CipherHelper throws for key and cipher setup failures, built from a
 * message, a cause or both.
 */
package de.daldeto.distributionserver.upload.service.exception;

public class CipherExcpetion extends Exception {

	public CipherExcpetion(String aMessage, Throwable aCause) {
		super(aMessage, aCause);
	}

	public CipherExcpetion(String aMessage) {
		super(aMessage);
	}

	public CipherExcpetion(Throwable aCause) {
		super(aCause);
	}

}
