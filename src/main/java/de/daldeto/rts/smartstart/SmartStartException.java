/*
 * Checked exception that carries a SmartStartErrorCodes value besides the usual message and cause.
 * The shorter constructors chain down to the four-argument one, which hands message and cause to
 * Exception and keeps the code for getCode.
 */
package de.daldeto.rts.smartstart;

/**
 * Failure of a SmartStart operation, identified by its {@link SmartStartErrorCodes code}.
 */
public class SmartStartException extends Exception {

    private static final long serialVersionUID = 1L;

    private final SmartStartErrorCodes code;

    public SmartStartException(final SmartStartErrorCodes aCode) {
        // With only a code, the message is the constant's name, for example "GET_UPDATE_FAILED".
        this(aCode, aCode.name());
    }

    public SmartStartException(final SmartStartErrorCodes aCode, final String aMessage) {
        this(aCode, aMessage, null);
    }

    public SmartStartException(final SmartStartErrorCodes aCode, final String aMessage, final Throwable aCause) {
        this(aCode, aMessage, aCause, true);
    }

    public SmartStartException(final SmartStartErrorCodes aCode, final String aMessage, final Throwable aCause,
            final boolean aDataError) {
        super(aMessage, aCause);
        code = aCode;
    }

    public SmartStartErrorCodes getCode() {
        return code;
    }
}
