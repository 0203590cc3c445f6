/*
 * One calendar provider row; color is a decimal string, calendarLocal 1 or 0.
 */
package app.mms

data class CalendarCursorData(
    val calendarId: Long,
    val calendarName: String,
    val calendarDisplayName: String,
    val calendarColor: String,
    val accountType: String,
    val calendarLocal: Int
)
