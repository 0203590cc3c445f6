/*
 * Bundles immutable options for formatting a byte count, with data-class equality and copying.
 */
package app.format2

/**
 * Omitting trailingZeroBelowGbs copies trailingZero's value; expectedUnit may be null.
 */
data class BytesFormatConfiguration(
    val bytes: Long,
    val unit: ByteUnit = ByteUnit.BYTES,
    val appendUnit: Boolean = false,
    val trailingZero: Boolean = false,
    val trailingZeroBelowGbs: Boolean = trailingZero,
    val expectedUnit: ByteUnit? = null
)
