/*
 * Formats dates for display, either in the locale's date format with slashes turned into dashes or
 * in a fixed twelve-hour pattern.
 */
package utils

import android.content.Context
import android.text.format.DateFormat

import java.util.Date

fun Date.formatDateDashed(context: Context): String {
    return DateFormat.getDateFormat(context).format(this).replace("/", "-")
}

fun formatDateTime(millis: Long, context: Context): String {
    return DateFormat.format("MM-dd-yyyy hh:mm a", Date(millis)).toString()
}
