/*
 * Holds an event's title, start and end times, location and description for one scan.
 */
package app.model4

import java.util.Date

data class CalendarEventData(
    val id: Long = 0,
    val scanId: Long, val eventTitle: String?, val startTime: Date?,
    val endTime: Date?, val location: String?, val description: String?
)
