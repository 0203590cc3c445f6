package app.mms

import com.zalrozo.migration.internal.models.EventModel

/** Reads this phone's calendars and their events, for the clone's calendar step. */
interface CalendarsRetriever {
    /** How many events the calendars hold, and the calendars. */
    suspend fun loadCalendars(): Pair<Int, List<CalendarCursorData>>

    /** The events of [calendar]. */
    suspend fun loadEvents(calendar: CalendarCursorData): List<EventModel>
}
