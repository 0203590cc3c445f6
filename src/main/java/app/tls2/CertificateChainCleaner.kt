/*
 * Declares a transformation from a certificate chain and hostname to a certificate list; the get
 * operator allows CertificateChainCleaner[trustManager] and delegates building to Platform.get().
 */
package app.tls2

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager
import platform.Platform

internal abstract class CertificateChainCleaner {

    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {

        operator fun get(trustManager: X509TrustManager): CertificateChainCleaner {
            return Platform.get().buildCertificateChainCleaner(trustManager)
        }
    }

}
