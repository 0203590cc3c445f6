package app.cursor

/**
 * The result always has exactly length bytes; a negative length throws from the ByteArray
 * constructor.
 */
fun ByteArray.copyRange(offset: Int, length: Int): ByteArray {
    val copy = ByteArray(length)
    for (index in offset until (offset + length)) {
        // Positions outside the source array are skipped and stay zero.
        runCatching { copy[index - offset] = this[index] }
    }
    return copy
}
