/*
 * Checks that a TLS peer's certificate names the host being connected to. verify rejects non-ASCII
 * hosts and hands the first peer certificate to verifyHost. verifyHost chooses IP-address or
 * DNS-name matching by whether the host parses as an IP address. Both paths read the subject
 * alternative names of a single type and succeed if any entry matches; no other certificate field
 * is consulted. DNS matching lowercases the names, makes them absolute with a trailing dot, and
 * allows one leading wildcard label.
 */
package app.tls2

import hostnames.HostCanonicalizer
import hostnames.IpAddressUtil
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession
import utf8.Utf8Util

/** Verifies the peer certificate matches the host name. */
object OkHostnameVerifier : HostnameVerifier {
    /**
     * Verifies that `host` is an acceptable subject within `certificate`.
     *
     * The <var>host</var> may be a hostname or an IP address.
     */
    fun verifyHost(host: String, certificate: X509Certificate): Boolean {
        return if (IpAddressUtil.canParseAsIpAddress(host)) {
            verifyIpAddress(host, certificate)
        } else {
            verifyDnsName(host, certificate)
        }
    }
    private fun verifyDnsName(host: String, certificate: X509Certificate): Boolean {
        val normalizedHost = normalizeHostname(host)
        // Check that the host matches one of the DNS names in the SAN.
        return subjectAltNamesOfType(certificate, 2)
            .any { matchesHostname(normalizedHost, it) }
    }
    private fun verifyIpAddress(ipAddress: String, certificate: X509Certificate): Boolean {
        val destinationAddress = HostCanonicalizer.canonicalize(ipAddress)
        // Check that the IP address is one of the IP addresses in the SAN.
        return subjectAltNamesOfType(certificate, 7).any { altName: String ->
            val altNameAddress = HostCanonicalizer.canonicalize(altName)
            destinationAddress == altNameAddress
        }
    }

    // SAN type 7 is an IP address, type 2 a DNS name.
    fun allSubjectAltNames(certificate: X509Certificate): List<String> {
        return (
                subjectAltNamesOfType(
                    certificate,
                    7,
                ) + subjectAltNamesOfType(certificate, 2))
    }
    private fun subjectAltNamesOfType(
        certificate: X509Certificate,
        type: Int,
    ): List<String> {
        try {
            // A certificate without the SAN extension gives null here, which yields an empty list,
            // so matching fails instead of falling back to another field.
            val subjectAltNames = certificate.subjectAlternativeNames ?: return listOf()
            val destinationHostnames: MutableList<String> = mutableListOf<String>()
            // Each entry is a list whose first element is the integer name type and whose second
            // is the value; short or null entries are skipped.
            for (subjectAltName: List<*>? in subjectAltNames) {
                if (subjectAltName == null || subjectAltName.size < 2) {
                    continue
                }
                if (subjectAltName.get(0) != type) {
                    continue
                }
                val altName = subjectAltName.get(1)
                if (altName != null) {
                    destinationHostnames.add(altName as String)
                }
            }
            return destinationHostnames
        } catch (e: CertificateParsingException) {
            // An unparseable SAN extension is treated as having no names, which makes every match
            // fail.
            return listOf()
        }
    }
    override fun verify(host: String, session: SSLSession): Boolean {
        if (!host.isAscii()) {
            return false
        }
        try {
            val certificates = session.getPeerCertificates()
            // Index 0 is the peer's own certificate. getPeerCertificates throws
            // SSLPeerUnverifiedException, a subclass of SSLException, for an unverified peer, and
            // that ends in false.
            return verifyHost(host, certificates[0] as X509Certificate)
        } catch (e: SSLException) {
            return false
        }
    }

    private fun matchesHostname(hostname: String?, pattern: String?): Boolean {
        // Reject missing or empty names and names with misplaced dots.
        if (hostname == null ||
            hostname.isEmpty() ||
            hostname.startsWith(".") ||
            hostname.endsWith("..") ||
            pattern == null ||
            pattern.length == 0 ||
            pattern.startsWith(".") ||
            pattern.endsWith("..")
        ) {
            return false
        }

        var hostname: String = hostname
        var pattern: String = pattern

        // Normalize to an absolute DNS name.
        if (!hostname.endsWith(".")) {
            // With the dot appended, example.com and example.com. compare equal.
            hostname += '.'
        }
        if (!pattern.endsWith(".")) {
            pattern += '.'
        }
        // hostname & pattern are now absolute DNS names.

        pattern = normalizeHostname(pattern)

        if (!pattern.contains("*")) {
            return hostname == pattern
        } else if (
            pattern.startsWith("*.") &&
            (pattern.indexOf('*', 1) == -1)
        ) {
            if (hostname.length < pattern.length) {
                // Hostname too short
                return false
            }
            // A pattern of only * has no suffix left after normalization and is rejected.
            if ("*." == pattern) {
                return false
            }

            val patternSuffix = pattern.substring(1)
            if (!hostname.endsWith(patternSuffix)) {
                return false
            }
            // Example: pattern *.example.com. with host a.example.com. gives the 13-character
            // suffix .example.com. and a prefixLength of 1. The prefix a has no dot, so it
            // matches. For b.a.example.com., the prefix b.a has a dot at index 1, so a wildcard
            // spanning two labels is refused.
            val prefixLength = hostname.length - patternSuffix.length
            if (prefixLength <= 0) {
                return true
            }
            val lastDotBeforeHostname = hostname.lastIndexOf('.', prefixLength - 1)
            return lastDotBeforeHostname == -1
        }
        // Any other use of *, such as f*.com or *.*.com, does not match.
        return false
    }

    /**
     * Treats the string as ASCII when its character count equals the size reported by
     * Utf8Util.utf8Size.
     */
    private fun String.isAscii(): Boolean = length == Utf8Util.utf8Size(this).toInt()

    private fun normalizeHostname(hostname: String): String {
        // Non-ASCII names are returned without case folding; verify has already rejected non-ASCII
        // hosts.
        if (!hostname.isAscii()) return hostname

        return hostname.lowercase(Locale.US)
    }

}
