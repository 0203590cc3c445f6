package net.jalvovia;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import response.HttpResponse;

/** A request to a remote server. */
public interface HttpRequest {

  HttpRequest withUrl(String url);

  /**
   * Takes the method as a plain string, not as an HttpMethod value.
   */
  HttpRequest withMethod(String method);

  /** Initiates the request and returns the server response. */
  HttpResponse get() throws IOException;

  /** A request that can be executed. */
  interface ExecutableRequest extends HttpMessage {
    HttpResponse execute() throws IOException;
  }

  /** Message that can have a body. */
  interface HttpBodyMessage extends HttpMessage {

     /**
      * Raw Collection; this interface does not fix the element type.
      */
     Collection getParameters();

     String getBody();

     String getContentType();
  }

  /** Any HTTP request or response message. */
  interface HttpMessage {

    URL getUrl();

    String getHeader(String name);

    HttpMessage withUrlObject(URL url);

    /**
     * Raw Map; this interface does not fix the key or value types.
     */
    Map getHeaders();

    HttpMessage withHeader(String name, String value);
  }

  /** Supported HTTP methods. */
  enum HttpMethod {
    GET(false),
    POST(true),
    PUT(true),
    DELETE(false),
    PATCH(true),
    HEAD(false),
    OPTIONS(false),
    TRACE(false);

    /**
     * True only for POST, PUT and PATCH; the other five take no body.
     */
    public final boolean allowsBody;

    HttpMethod(final boolean b) {
      this.allowsBody = b;
    }

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static HttpMethod[] all() {
      return new HttpMethod[] {GET, POST, PUT, DELETE, PATCH, HEAD, OPTIONS, TRACE};
    }

    public final boolean hasBody() {
      return allowsBody;
    }
  }
}
