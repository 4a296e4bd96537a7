package de.miretra.prodis.csf.telegram;

/**
 * <code>RuntimeException</code> which is thrown if parsing CSF-Telegrams fails.
 */
public class TelegramParserException extends RuntimeException {
    /**
     * The Serial Version id.
     */
    private static final long serialVersionUID = -5822246677395141759L;

    /**
     * Creates a new Exception with the notice and cause given.
     * @param message the message indicating whats present.
     * @param cause the cause for the exception.
     */
    TelegramParserException(final String message, final Throwable cause) {
        // Unchecked, so callers of TelegramFactory.getTelegram(InputStream) need not declare it.
        // The constructors are package-private, so only this package creates it.
        super(message, cause);
    }

    /**
     * Creates a new Exception with the notice given.
     * @param message the message indicating whats present.
     */
    TelegramParserException(final String message) {
        super(message);
    }
}
