/*
 * Puts URL percent-encoding and URL-safe Base64 behind two constant switches, so callers get one
 * encoding whichever platform API is chosen.
 */
package app.encoding

import android.net.Uri
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Base64

object UrlCodec {

    // Selects java.util.Base64 over android.util.Base64
    private const val USE_JAVA_BASE64 = true
    // Selects URLEncoder over Uri.encode
    private const val USE_URL_ENCODER = false

    fun encodeUrl(arg: String): String {
        return if (USE_URL_ENCODER) {
            URLEncoder.encode(arg, StandardCharsets.UTF_8.toString())
        } else {
            // Uri.encode writes a space as "%20", while URLEncoder would write "+", so flipping
            // the switch changes output for spaces.
            Uri.encode(arg)
        }
    }

    fun encodeBase64(bs: ByteArray): String {
        return if (USE_JAVA_BASE64) {
            // The Java URL encoder pads with '=', so a 1-byte input gives 4 characters.
            Base64.getUrlEncoder().encodeToString(bs)
        } else {
            android.util.Base64.encodeToString(bs, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
        }
    }

    fun decodeBase64(s: String): ByteArray {
        return if (USE_JAVA_BASE64) {
            // Throws IllegalArgumentException if the text holds '+' or '/', which lie outside the
            // URL-safe alphabet.
            Base64.getUrlDecoder().decode(s.toByteArray(StandardCharsets.UTF_8))
        } else {
            android.util.Base64.decode(s.toByteArray(StandardCharsets.UTF_8), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
        }
    }
}
