package calendar

import java.util.Date

/** The current date and time. */
object CalendarSource {
    fun now(): Date = Date()
}
