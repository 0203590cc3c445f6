package net.jalvovia;

/** Unchecked wrapper around a causing throwable. */
public final class HttpWrapperException extends RuntimeException {
  /**
   * Unchecked, so callers need not declare it in throws clauses.
   */
  public HttpWrapperException(Throwable cause) {
    super(cause);
  }
}
