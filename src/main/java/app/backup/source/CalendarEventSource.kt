package app.backup.source

/** The number of calendar events on the device, over all its calendars. */
interface CalendarEventSource {
    suspend fun countEvents(): Int
}
