/*
 * Unchecked wrapper for an IOException; getIOException returns that cause with its checked type.
 */
package net.jalvovia;

import java.io.IOException;

public class HttpIOException extends RuntimeException {
  public HttpIOException(IOException cause) {
    super(cause);
  }

  public IOException getIOException() {
    return (IOException) getCause();
  }

}
