package de.daldeto.nio.exception;

/**
 * The Class NioReaderBrokenException.
 */
public class NioReaderBrokenException extends NioServerException {

  /**
   * Instantiates a new nio reader broken exception.
   */
  public NioReaderBrokenException() {
  }

  /**
   * Instantiates a new nio reader broken exception.
   *
   * @param message the message
   * @param cause the cause
   */
  public NioReaderBrokenException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Instantiates a new nio reader broken exception.
   *
   * @param message the message
   */
  public NioReaderBrokenException(String message) {
    super(message);
  }

  /**
   * Instantiates a new nio reader broken exception.
   *
   * @param cause the cause
   */
  public NioReaderBrokenException(Throwable cause) {
    // NetsocketReaderWriter.readTelegrams uses this to wrap any Throwable raised while parsing a
    // chunk, after logging it as fatal.
    super(cause);
  }
}
