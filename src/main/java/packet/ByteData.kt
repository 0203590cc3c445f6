/*
 * Wraps a byte array so that equals and hashCode compare its contents, so equal bytes match as set
 * members or map keys.
 */
package packet

data class ByteData(
    val data: ByteArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ByteData

        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }
}
