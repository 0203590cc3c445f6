/*
 * Checked exception that keeps an HTTP status code and URL as public fields.
 */
package net.jalvovia;

import java.io.IOException;

/** Exception class used for unsuccesful HTTP operations. */
public class HttpStatusException extends IOException {
  public final int statusCode;
  public final String url;

  public HttpStatusException(final String message, final int statusCode, final String url) {
    // Example: message "Fetch failed", status 404 and url "/a" give "Fetch failed. Status=404,
    // URL=[/a]"; a null url prints as null.
    super(message + ". Status=" + statusCode + ", URL=[" + url + "]");
    this.statusCode = statusCode;
    this.url = url;
  }
}
