/*
 * The checked base exception of the NIO server framework. Its four constructors mirror those of
 * Exception, so a caller can pass a message, a cause, both or neither.
 */
package de.daldeto.nio.exception;

/**
 * Base exception of the NIO server framework.
 */
public class NioServerException extends Exception {

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = 1L;

  /**
   * Instantiates a new nio server exception.
   */
  public NioServerException() {
  }

  /**
   * Instantiates a new nio server exception.
   *
   * @param message the message
   * @param cause the cause
   */
  public NioServerException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Instantiates a new nio server exception.
   *
   * @param message the message
   */
  public NioServerException(String message) {
    super(message);
  }

  /**
   * Instantiates a new nio server exception.
   *
   * @param cause the cause
   */
  public NioServerException(Throwable cause) {
    // With only a cause, Throwable takes the cause's toString as the message.
    super(cause);
  }
}
