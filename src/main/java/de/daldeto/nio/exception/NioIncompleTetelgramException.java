package de.daldeto.nio.exception;

/**
 * The Class NioIncompleTetelgramException.
 */
public class NioIncompleTetelgramException extends NioServerException {

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = 1L;

  /**
   * Instantiates a new nio incomple tetelgram exception.
   */
  public NioIncompleTetelgramException() {
  }

  /**
   * Instantiates a new nio incomple tetelgram exception.
   *
   * @param message the message
   * @param cause the cause
   */
  public NioIncompleTetelgramException(String message, Throwable cause) {
    // Same four constructors as NioServerException, so a caller can pass a message, a cause, both,
    // or neither, and the superclass keeps them.
    super(message, cause);
  }

  /**
   * Instantiates a new nio incomple tetelgram exception.
   *
   * @param message the message
   */
  public NioIncompleTetelgramException(String message) {
    super(message);
  }

  /**
   * Instantiates a new nio incomple tetelgram exception.
   *
   * @param cause the cause
   */
  public NioIncompleTetelgramException(Throwable cause) {
    super(cause);
  }
}
