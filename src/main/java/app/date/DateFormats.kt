/*
 * Turns epoch milliseconds into month-day-year text with 12-hour time and an AM/PM marker.
 */
package app.date

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

// ------------- Date Helpers -------------
fun formatDate(timeMillis: Long, context: Context): String {
    return DateFormat.format("MM-dd-yyyy hh:mm a", Date(timeMillis)).toString()
}
