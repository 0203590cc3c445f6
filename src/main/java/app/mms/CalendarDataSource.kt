/*
 * Reads calendars and their events from the Android calendar provider through
 * ContactsResolver.queryCursor, which hands each query's cursor to a callback. loadCalendars lists
 * every calendar and runs a second query for each one, adding that query's row count to the
 * returned total. loadEvents then queries one calendar's events and issues separate attendee and
 * reminder queries for each event row, keyed by event id, so every event costs two extra queries.
 * Errors are caught at each query level, so a failed step yields an empty list, a missing count or
 * a partial result rather than an exception.
 */
package app.mms

import android.database.Cursor
import android.provider.CalendarContract

import com.zalrozo.migration.internal.models.EventDuration
import com.zalrozo.migration.internal.models.EventModel

import app.contacts.ContactsResolver

import java.util.Date

class CalendarDataSource(private val dataBase: ContactsResolver): CalendarsRetriever {

    /**
     * Appends one map per attendee row under the keys AT_NAME and AT_EMAIL; either value may be
     * null, and a null cursor adds nothing.
     */
    private fun readAttendees(list:  MutableList<Map<String, String?>>, cursor: Cursor?) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val attendee = hashMapOf<String, String?>()
                attendee["AT_NAME"] =
                    cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Attendees.ATTENDEE_NAME))

                attendee["AT_EMAIL"] =
                    cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Attendees.ATTENDEE_EMAIL))

                list.add(attendee)
            }
        }
    }

    /**
     * Stores reminder minutes and method as decimal strings under RM_MINUTES and RM_TYPE, so 15
     * minutes becomes "15".
     */
    private fun readReminders(list: MutableList<Map<String, String?>>, cursor: Cursor?) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val reminder = hashMapOf<String, String?>()

                reminder["RM_MINUTES"] =
                    cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Reminders.MINUTES)).toString()

                reminder["RM_TYPE"] =
                    cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Reminders.METHOD)).toString()

                list.add(reminder)
            }
        }
    }

    /**
     * For every calendar row, adds a CalendarCursorData and then, while this cursor is still open,
     * queries that calendar's events only to report their count through onEventsCounted.
     */
    private fun readCalendars(list: MutableList<CalendarCursorData>, cursor: Cursor?, onEventsCounted: (Int) -> Unit) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val calendarId = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID))
                val calendarName = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.NAME)) ?: ""
                val calendarDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)) ?: ""
                // The ARGB color int becomes a signed decimal string, so an opaque color, whose
                // top byte is 0xFF, gives a negative number.
                val calendarColor = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_COLOR)).toString()
                val accountType = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.CalendarEntity.ACCOUNT_TYPE))

                // 1 marks a calendar whose account type equals ACCOUNT_TYPE_LOCAL; every other
                // value, null included, gives 0.
                val calendarLocal =  if (accountType == CalendarContract.ACCOUNT_TYPE_LOCAL) 1 else 0

                list.add(
                    CalendarCursorData(
                        calendarId = calendarId,
                        calendarName = calendarName,
                        calendarDisplayName = calendarDisplayName,
                        calendarColor = calendarColor,
                        accountType = accountType,
                        calendarLocal = calendarLocal
                    )
                )

                // A failure here is printed and skipped, so the calendar stays in the list but
                // adds nothing to the event total.
                try {
                    dataBase.queryCursor(
                        uri = CalendarContract.Events.CONTENT_URI,
                        projection =  null,
                        selection = "calendar_id = ?",
                        selectionArgs = arrayOf(calendarId.toString())
                    ) { cursor ->
                        onEventsCounted(countEvents(cursor))
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * A null cursor counts as zero events; otherwise the cursor's row count is used without moving
     * the cursor.
     */
    private  fun countEvents(cursor: Cursor?): Int  {
        if (cursor == null ) {
            return 0
        }

        return cursor.count
    }

    /**
     * Builds one EventModel per event row and tags it with the given calendar's names, color and
     * local flag; url is always empty.
     */
    private fun readEvents(list: MutableList<EventModel>, calendar: CalendarCursorData, cursor: Cursor?) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID))
                val title = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE)) ?: ""
                val eventLocation = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.EVENT_LOCATION)) ?: ""

                // A null DURATION becomes an empty string, which parseDuration turns into a
                // default EventDuration.
                val durationString = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.DURATION)) ?: ""

                // Parse the duration string into EventDuration object
                val eventDuration = parseDuration(durationString)

                val startDate = Date(cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART)))

                var endTime = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND))

                // Example: DTSTART 1,000,000 with a duration whose toMillis is 3,600,000 gives an
                // end of 4,600,000.
                if (endTime == 0L) {
                    // With no stored end time, the end is the start time plus the duration
                    endTime = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART)) +
                    eventDuration.toMillis()
                }

                val endDate = Date(endTime)

                val eventTimeZone = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.EVENT_TIMEZONE)) ?: ""
                val description = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.DESCRIPTION)) ?: ""
                val allDay = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY))

                // Each event triggers its own reminder and attendee queries; a failure in either
                // gives an empty list for this event only.
                val reminders = loadReminders(eventId)
                val attendees = loadAttendees(eventId)

                // RRULE is passed on as returned and may be null.
                val recurrence = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.RRULE))

                list.add( EventModel(
                    referenceId = eventId.toString(),
                    name = title,
                    location = eventLocation,
                    startTime =  startDate.time,
                    endTime = endDate.time,
                    timezone = eventTimeZone,
                    descriptionNotes = description,
                    url = "",
                    calendarName = calendar.calendarName,
                    calendarDisplayName = calendar.calendarDisplayName,
                    arrGuestsAttendees = attendees as List<Map<String, String>>,
                    arrReminders = reminders as List<Map<String, String>>,
                    recurrenceRule =  recurrence,
                    eventDuration = eventDuration,
                    local = calendar.calendarLocal,
                    calendarColor = calendar.calendarColor,
                    allDay = allDay
                ))
            }
        }
    }

    /**
     * Returns the summed event count of all calendars paired with the calendar list; if the
     * calendar query throws, whatever was read before the error is returned with its partial
     * total.
     */
    override suspend fun loadCalendars(): Pair<Int, List<CalendarCursorData>> {
        var totalEvent = 0
        val list = mutableListOf<CalendarCursorData>()

        try {
            dataBase.queryCursor(
                uri = CalendarContract.Calendars.CONTENT_URI,
                projection =  null,
                selection = null,
                selectionArgs = null
            ) { cursor ->
                readCalendars(list, cursor) { count -> totalEvent += count }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return Pair(totalEvent, list)
    }

    /**
     * Any failure while reading drops the whole result and returns an empty list rather than the
     * events read so far.
     */
    override suspend fun loadEvents(calendar: CalendarCursorData): List<EventModel> {
        return try {
            val list = mutableListOf<EventModel>()

            dataBase.queryCursor(
                uri = CalendarContract.Events.CONTENT_URI,
                projection =  null,
                selection = "calendar_id = ?",
                selectionArgs = arrayOf(calendar.calendarId.toString())
            ) { cursor ->
                readEvents(list, calendar, cursor)
            }

            // This return leaves the function directly from inside the try expression.
            return list.toList()
        } catch (t: Throwable) {
            emptyList()
        }
    }

    /**
     * Queries the attendees of one event by EVENT_ID and returns a read-only copy; any exception
     * yields an empty list.
     */
    fun loadAttendees(eventId: Long): List<Map<String, String?>> {
        try {
            val list = mutableListOf<Map<String, String?>>()

            dataBase.queryCursor(
                uri = CalendarContract.Attendees.CONTENT_URI,
                projection = arrayOf(
                    CalendarContract.Attendees.EVENT_ID,
                    CalendarContract.Attendees.ATTENDEE_NAME,
                    CalendarContract.Attendees.ATTENDEE_EMAIL
                ),
                selection = "${CalendarContract.Attendees.EVENT_ID} = ?",
                selectionArgs = arrayOf(eventId.toString())
            ) { appCursor -> readAttendees(list, appCursor) }

            return list.toList()
        } catch (t: Throwable) {
            return  emptyList()
        }
    }

    /**
     * Follows the same pattern as loadAttendees, but for the event's reminders.
     */
    fun loadReminders(eventId: Long): List<Map<String, String?>> {
        try {
            val list = mutableListOf<Map<String, String?>>()
            dataBase.queryCursor(
                uri = CalendarContract.Reminders.CONTENT_URI,
                projection =  arrayOf(
                    CalendarContract.Reminders.EVENT_ID,
                    CalendarContract.Reminders.MINUTES,
                    CalendarContract.Reminders.METHOD
                ),
                selection = "${CalendarContract.Reminders.EVENT_ID} = ?",
                selectionArgs = arrayOf(eventId.toString())
            ) { cursor ->
                readReminders(list, cursor)
            }

            return list.toList()
        } catch (t: Throwable) {
            return emptyList<Map<String, String?>>()
        }
    }

    /**
     * An empty string skips parsing and returns a default EventDuration; otherwise parse fills a
     * fresh instance, and any exception it throws is not caught here.
     */
    fun parseDuration(durationString: String): EventDuration {
        if (durationString.isNotEmpty()) {
            val eventDuration = EventDuration()
            eventDuration.parse(durationString)
            return eventDuration
        } else {
            return EventDuration()
        }
    }
}
