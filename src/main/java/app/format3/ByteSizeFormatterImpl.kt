/*
 * Formats byte counts as decimal strings with an optional unit suffix, and converts them to floats
 * in a chosen or automatically picked unit. Both format methods build a BytesFormatConfiguration
 * and pass it to formatConfigured. formatConfigured turns the input into plain bytes with toBytes,
 * scales it with scaledValue, and then picks a DecimalFormat pattern. When no target unit is
 * given, scaleToLargestUnit picks the largest binary unit, in steps of 1024, whose value is at
 * least one.
 */
package app.format3

import app.format.BytesFormatter
import app.format2.ByteUnit
import app.format2.BytesFormatConfiguration
import java.text.DecimalFormat

class ByteSizeFormatterImpl : BytesFormatter {

    // -------------------------------------------------------------------------
    // BytesFormatter contract
    // -------------------------------------------------------------------------

    override fun formatSize(
        bytes: Long,
        unit: ByteUnit,
        containsTrailingZero: Boolean,
        trailingZeroBelowGbs: Boolean,
        containsSizeUnit: Boolean,
        expectedUnit: ByteUnit?
    ): String = formatConfigured(
        BytesFormatConfiguration(
            bytes = bytes, unit = unit,
            trailingZero = containsTrailingZero,
            trailingZeroBelowGbs = trailingZeroBelowGbs,
            appendUnit = containsSizeUnit,
            expectedUnit = expectedUnit
        )
    )

    /**
     * Returns the value formatConfigured would print, before rounding; for example, 1536 BYTES
     * with a null unit gives 1.5.
     */
    override fun toUnitFloat(bytes: Long, unit: ByteUnit, expectedUnit: ByteUnit?): Float =
        scaledValue(bytes, unit, expectedUnit)

    // containsSizeUnit is left at the configuration's default
    override fun formatSizeCompact(
        bytes: Long,
        unit: ByteUnit,
        containsTrailingZero: Boolean,
        trailingZeroBelowGbs: Boolean,
        expectedUnit: ByteUnit?
    ): String = formatConfigured(
        BytesFormatConfiguration(
            bytes = bytes, unit = unit,
            trailingZero = containsTrailingZero,
            trailingZeroBelowGbs = trailingZeroBelowGbs,
            expectedUnit = expectedUnit
        )
    )

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private fun scaleToLargestUnit(bytes: Long): Pair<Float, ByteUnit> {
        val value = bytes.toFloat()
        val kb = value / 1024f
        val mb = kb / 1024f
        val gb = mb / 1024f
        val tb = gb / 1024f
        // Checks from the largest unit down, so the first value at or above 1 wins: 1536 bytes
        // gives kb 1.5 and mb below 1, so the result is 1.5 to KB; negative counts stay in BYTES.
        return when {
            tb >= 1f -> tb to ByteUnit.TB
            gb >= 1f -> gb to ByteUnit.GB
            mb >= 1f -> mb to ByteUnit.MB
            kb >= 1f -> kb to ByteUnit.KB
            else -> value to ByteUnit.BYTES
        }
    }

    /**
     * The Long multiplication wraps on overflow, so huge counts given in GB or TB come back
     * wrapped.
     */
    private fun toBytes(bytes: Long, unit: ByteUnit): Long = when (unit) {
        ByteUnit.BYTES -> bytes
        ByteUnit.KB    -> bytes * 1024L
        ByteUnit.MB    -> bytes * 1024L * 1024L
        ByteUnit.GB    -> bytes * 1024L * 1024L * 1024L
        ByteUnit.TB    -> bytes * 1024L * 1024L * 1024L * 1024L
    }

    /**
     * A null displayUnit defers to scaleToLargestUnit; otherwise the value is divided by 1024 once
     * per step above bytes, so 3 MB shown as GB gives about 0.0029.
     */
    private fun scaledValue(bytes: Long, unit: ByteUnit, displayUnit: ByteUnit?): Float {
        val asBytes = toBytes(bytes, unit)
        return when (displayUnit) {
            null             -> scaleToLargestUnit(asBytes).first
            ByteUnit.BYTES   -> asBytes.toFloat()
            ByteUnit.KB      -> asBytes.toFloat() / 1024f
            ByteUnit.MB      -> asBytes.toFloat() / 1024f / 1024f
            ByteUnit.GB      -> asBytes.toFloat() / 1024f / 1024f / 1024f
            ByteUnit.TB      -> asBytes.toFloat() / 1024f / 1024f / 1024f / 1024f
        }
    }

    fun formatConfigured(configuration: BytesFormatConfiguration): String {
        val (bytes, unit) = configuration.bytes to configuration.unit
        val displayUnit = configuration.expectedUnit
        val value = scaledValue(bytes, unit, displayUnit)
        // The suffix must name the unit the value was scaled to, so the automatic choice is
        // recomputed from the same byte count.
        val effectiveUnit = displayUnit ?: scaleToLargestUnit(toBytes(bytes, unit)).second
        // trailingZero forces two fixed decimals; otherwise GB, TB, or any unit when
        // trailingZeroBelowGbs is false, gets up to two optional decimals, while smaller units
        // with the flag set round to whole numbers, so 1.5 KB prints as 2.
        val pattern = if (configuration.trailingZero) "0.00"
        else if (effectiveUnit == ByteUnit.GB || effectiveUnit == ByteUnit.TB || !configuration.trailingZeroBelowGbs) "#.##"
        else "0"
        val result = DecimalFormat(pattern).format(value)
        return if (configuration.appendUnit) "$result ${unitSuffix(effectiveUnit)}" else result
    }

    private fun unitSuffix(unit: ByteUnit): String = when (unit) {
        ByteUnit.BYTES -> BYTES_BASE_UNIT
        ByteUnit.KB    -> KB_BASE_UNIT
        ByteUnit.MB    -> MB_BASE_UNIT
        ByteUnit.GB    -> GB_BASE_UNIT
        ByteUnit.TB    -> TB_BASE_UNIT
    }

    companion object {
        private const val BYTES_BASE_UNIT = "Bytes"
        private const val KB_BASE_UNIT = "KB"
        private const val MB_BASE_UNIT = "MB"
        private const val GB_BASE_UNIT = "GB"
        private const val TB_BASE_UNIT = "TB"
    }
}
