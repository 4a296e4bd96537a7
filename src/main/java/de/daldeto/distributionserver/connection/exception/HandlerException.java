/*
 * A checked exception that carries a numeric category code next to the usual message and cause, so
 * callers can branch on getCode() instead of parsing text; the codes are grouped in blocks of ten.
 */
package de.daldeto.distributionserver.connection.exception;

public class HandlerException extends Exception {

	/*
	 * enhance this if needed
	 */

	public static final int TECHNICAL_ERROR = 1;
	public static final int NOT_FOUND = 2;
	public static final int NOT_EMPTY = 3;
	public static final int LOCKED = 4;
	public static final int NOT_LOCKED = 5;

	/**
	 * Each block starts at a new multiple of ten plus one, so 6 to 10 and the other gaps between
	 * blocks are unassigned.
	 */
	public static final int CATALOG_LOCKED = 11;
	public static final int APP_LOCKED = 12;
	public static final int UPDATE_LOCKED = 13;
	public static final int UPDATE_DEPENDED = 14;

	public static final int ABORTED = 21;
	public static final int PAUSED = 22;
	public static final int UPLOADED_FILE_INVALID = 31;

	public static final int CLOUD_SYNC_FAILED = 41;

	public static final int NO_HOST_CONFIGURED = 51;
	public static final int LOADING_KEY_FAILED = 52;
	public static final int UPDATE_ASSIGN_GROUP = 53;

	private static final long serialVersionUID = -5930767725741703954L;

	private final int code;

	public HandlerException(String aMessage, int aCode, Throwable aCause) {
		super(aMessage, aCause);
		this.code = aCode;
	}

	public HandlerException(String aMessage, int aCode) {
		super(aMessage);
		this.code = aCode;
	}

	/**
	 * Without an explicit message, the exception's message is the cause's toString(), or null when
	 * the cause is null.
	 */
	public HandlerException(int aCode, Throwable aCause) {
		super(aCause);
		this.code = aCode;
	}

	public int getCode() {
		return this.code;
	}

}
