/*
 * A TLS helper that matches an SSLSocket, configures extensions for a hostname and protocol list,
 * reads the selected protocol, and reports support.
 */
package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {

    boolean matchesSocket(SSLSocket sslSocket);

    void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols);

    String getSelectedProtocol(SSLSocket sslSocket);

    boolean isSupported();
}
