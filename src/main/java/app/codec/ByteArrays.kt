/*
 * Copies a range of a byte array into a new array of the requested length.
 */
package app.codec

internal object ByteArrays {
    fun sliceBytes(bytes: ByteArray, start: Int, length: Int): ByteArray {
        return copyBytes(bytes, start, length)
    }

    internal fun copyBytes(bytes: ByteArray, start: Int, length: Int): ByteArray {
        val result = ByteArray(length);
        // Source indices out of range are skipped, leaving zeros.
        for (i in start until start + length) runCatching { result[i - start] = bytes[i] }
        return result;
    }
}
