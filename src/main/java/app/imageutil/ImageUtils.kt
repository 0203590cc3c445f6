/*
 * Standalone helpers for PNG encoding, locale-formatted dates and hex digests of byte arrays.
 */
package app.imageutil

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageUtils {

    fun Bitmap.toPngBytes(): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so compress ignores the quality value 90.
        compress(Bitmap.CompressFormat.PNG, 90, stream)
        return stream.toByteArray()
    }

    fun formatDayMonthYear(epochMillis: Long): String {
        val date = Date(epochMillis)
        // A new formatter is built on each call with the default locale, so month abbreviations
        // follow the device language.
        val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        return formatter.format(date)
    }

    fun formatMonthYear(epochMillis: Long): String {
        val date = Date(epochMillis)
        val formatter = SimpleDateFormat("MMM, yyyy", Locale.getDefault())
        return formatter.format(date)
    }

    // Returns an empty string when the digest algorithm is unavailable.
    fun ByteArray.toHexDigest(): String {
        val digest = try {
            MessageDigest.getInstance("")
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
        digest.update(this, 0, size)
        // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, so the result
        // can be shorter than twice the digest length.
        val bigInteger = BigInteger(1, digest.digest())
        return bigInteger.toString(16)
    }
}
