/*
 * Checked exception with no message or fields of its own, signalling an unrecognised VIN.
 */
package de.daldeto.rts.smartstart.dsupload;

/**
 * A VIN was entered that is not a known VIN
 */
public class UnknownVINException extends Exception {
	private static final long serialVersionUID = -6432409968444096483L;
	
}
