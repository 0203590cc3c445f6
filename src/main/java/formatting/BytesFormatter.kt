package formatting

import app.format2.ByteUnit

/**
 * Formats byte counts for display. [bytes] is counted in [unit]; a null expectedUnit picks the
 * largest unit in which the value is at least 1.
 */
interface BytesFormatter {

    fun formatSize(
        bytes: Long,
        unit: ByteUnit = ByteUnit.BYTES,
        containsTrailingZero: Boolean = false,
        trailingZeroBelowGbs: Boolean = containsTrailingZero,
        containsSizeUnit: Boolean = false,
        expectedUnit: ByteUnit? = null
    ): String

    fun toUnitFloat(bytes: Long, unit: ByteUnit = ByteUnit.BYTES, expectedUnit: ByteUnit? = null): Float

    fun formatSizeCompact(
        bytes: Long,
        unit: ByteUnit = ByteUnit.BYTES,
        containsTrailingZero: Boolean = false,
        trailingZeroBelowGbs: Boolean = containsTrailingZero,
        expectedUnit: ByteUnit? = null
    ): String

    /**
     * A byte count in its largest fitting unit, with the unit's suffix when [showUnit] is set.
     */
    fun format(bytes: Long, showUnit: Boolean = false): String =
        formatSize(bytes, containsSizeUnit = showUnit)
}
