package app.format

/**
 * Writes a count in short form, such as 1.50k or 1.23m.
 */
interface CompactNumberFormatter {
    fun formatCompact(number: Long): String
}
