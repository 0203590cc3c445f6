package app.format

import app.format2.DateFormatPattern
import java.util.Date

/**
 * Formats dates in one of the app's layouts. With padding, day and month get two digits
 * ("05/03/2024" rather than "5/3/24"). A null result means the date could not be formatted.
 * Where no layout is given, the date is written day/month/year, padded.
 */
interface DateFormatter {

    fun formatDate(
        date: Date,
        dateFormat: DateFormatPattern = DateFormatPattern.DAY_MONTH_YEAR,
        isContainsPadding: Boolean = true,
    ): String?

    /** The current time in [dateFormat]. */
    fun formatNow(dateFormat: DateFormatPattern, isContainsPadding: Boolean = true): String?

    fun formatMillis(
        millis: Long,
        dateFormat: DateFormatPattern = DateFormatPattern.DAY_MONTH_YEAR,
        isContainsPadding: Boolean = true,
    ): String?

    fun formatDate(
        millis: Long,
        dateFormat: DateFormatPattern = DateFormatPattern.DAY_MONTH_YEAR,
        isContainsPadding: Boolean = true,
    ): String? = formatMillis(millis, dateFormat, isContainsPadding)

    fun format(
        millis: Long,
        dateFormat: DateFormatPattern = DateFormatPattern.DAY_MONTH_YEAR,
        isContainsPadding: Boolean = true,
    ): String? = formatMillis(millis, dateFormat, isContainsPadding)

    fun format(
        date: Date,
        dateFormat: DateFormatPattern = DateFormatPattern.DAY_MONTH_YEAR,
        isContainsPadding: Boolean = true,
    ): String? = formatDate(date, dateFormat, isContainsPadding)

    /** The current time in [dateFormat]; the same as [formatNow]. */
    fun format(dateFormat: DateFormatPattern, isContainsPadding: Boolean = true): String? =
        formatNow(dateFormat, isContainsPadding)
}
