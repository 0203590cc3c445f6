/*
 * Static entry points: request delegates creation to a factory, while the two fetch overloads load
 * a URL through a static loader or a caller-supplied client.
 */
package net.jalvovia;

import client.HttpClient;
import request.HttpRequestFactory;
import response.HttpResponse;

/** Abstract utilities for doing HTTP. */
public abstract class Http {

  public static HttpRequest request(String url) {
    return HttpRequestFactory.create(url);
  }

  public static HttpResponse fetch(String url) {
    return HttpClient.load(url, "");
  }

  public static HttpResponse fetch(String url, HttpClient client) {
    return client.fetch(url, "");
  }
}
