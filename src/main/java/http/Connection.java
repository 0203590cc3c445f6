/*
 * Exposes the OkHttp Protocol used by a connection.
 */
package http;

import okhttp3.Protocol;

public interface Connection {

    Protocol protocol();
}
