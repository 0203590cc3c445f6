/*
 * Indexes trusted CA certificates by subject name. A certificate's signer is found by its issuer
 * name and then confirmed by checking the signature against each candidate's public key. The index
 * is built once, and insertion-ordered collections keep the candidates in the order they were
 * supplied.
 */
package app.tls2

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex as TrustRootFinder

class TrustRootIndex(vararg caCerts: X509Certificate) : TrustRootFinder {
    private val subjectToCertificates: Map<X500Principal, MutableSet<X509Certificate>>

    init {
        val map: MutableMap<X500Principal, MutableSet<X509Certificate>> =
            LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()
        for (certificate in caCerts) {
            val subject: X500Principal = certificate.getSubjectX500Principal()
            var certificatesForSubject: MutableSet<X509Certificate>? =
                map.get(subject)
            // Several CAs may share a subject, so each subject maps to a set, and a repeated
            // certificate is kept only once.
            if (certificatesForSubject == null) {
                certificatesForSubject = LinkedHashSet<X509Certificate>()
                map.put(subject, certificatesForSubject)
            }
            certificatesForSubject.add(certificate)
        }
        this.subjectToCertificates = map
    }

    /** Returns the trusted CA certificate that signed `cert`.  */
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val issuer: X500Principal = cert.getIssuerX500Principal()
        val subjectCas: MutableSet<X509Certificate> = subjectToCertificates.get(issuer) ?: return null
        for (caCert in subjectCas) {
            try {
                // verify throws on a signature mismatch, so the first CA whose key validates the
                // signature is returned.
                cert.verify(caCert.getPublicKey())
                return caCert
            } catch (e: Exception) {
                // Not signed by this CA; try the next one.
            }
        }
        return null
    }

    /**
     * Equality depends only on the subject-to-certificates contents, not on object identity.
     */
    override fun equals(other: Any?): Boolean {
        return other === this ||
                (other is TrustRootIndex &&
                        other.subjectToCertificates ==
                        this.subjectToCertificates)
    }

    override fun hashCode(): Int {
        return subjectToCertificates.hashCode()
    }
}
