/*
 * Formats dates as local-time strings in one of a fixed set of patterns, each with a zero-padded
 * and an unpadded form. formatNow and formatMillis both produce a Date and delegate to formatDate.
 * formatDate builds a java.time formatter from patternFor, reads the instant in the system default
 * zone, and returns null if anything throws.
 */
package app.format3

import app.format.DateFormatter
import app.format2.DateFormatPattern
import app.time.DateTimeProvider
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

class DateFormatterImpl(
    private val dateTimeProvider: DateTimeProvider
) : DateFormatter {

    // -------------------------------------------------------------------------
    // DateFormatter contract
    // -------------------------------------------------------------------------

    override fun formatDate(date: Date, dateFormat: DateFormatPattern, isContainsPadding: Boolean): String? =
        runCatching {
            val formatter = DateTimeFormatter.ofPattern(patternFor(dateFormat, isContainsPadding))
            // Going through Instant and LocalDateTime lets java.time patterns apply to a legacy
            // Date; the output depends on the device's default time zone.
            Instant.ofEpochMilli(date.time)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()
                .format(formatter)
        }.getOrNull()

    override fun formatNow(dateFormat: DateFormatPattern, isContainsPadding: Boolean): String? =
        formatDate(dateTimeProvider.now(), dateFormat, isContainsPadding)

    override fun formatMillis(millis: Long, dateFormat: DateFormatPattern, isContainsPadding: Boolean): String? =
        formatDate(Date(millis), dateFormat, isContainsPadding)

    // -------------------------------------------------------------------------
    // Private pattern builders
    // -------------------------------------------------------------------------

    private fun patternFor(format: DateFormatPattern, padded: Boolean): String = when (format) {
        DateFormatPattern.MONTH_DAY_YEAR          -> monthDayYearPattern(padded)
        DateFormatPattern.DAY_MONTH_YEAR          -> dayMonthYearPattern(padded)
        DateFormatPattern.YEAR_MONTH_DAY          -> yearMonthDayPattern(padded)
        DateFormatPattern.DAY_MONTH_HOUR_MIN_SS   -> dayMonthHourSecPattern(padded)
        DateFormatPattern.HOUR_MIN_AM             -> hourMinAmPattern(padded)
    }

    private fun monthDayYearPattern(p: Boolean)      = if (p) "MM/dd/yy"      else "M/d/yy"
    /**
     * Unlike the other pairs, the padded form here also switches to a four-digit year.
     */
    private fun dayMonthYearPattern(p: Boolean)      = if (p) "dd/MM/yyyy"    else "d/M/yy"
    private fun yearMonthDayPattern(p: Boolean)      = if (p) "yy/MM/dd"      else "yy/M/d"
    private fun dayMonthHourSecPattern(p: Boolean)   = if (p) "dd/MM HH:mm:ss" else "d/M HH:mm:ss"
    /**
     * hh gives 12-hour clock values from 01 to 12, and a prints the locale's AM/PM marker.
     */
    private fun hourMinAmPattern(p: Boolean)         = if (p) "hh:mm a"       else "h:mm a"
}
