/*
 * Writes parsed events into the Android calendar provider, creating a local calendar for each
 * prefixed calendar name that has none yet. sync resolves each event's calendar id through a
 * name-to-id cache that lasts as long as the instance. Events are inserted directly until one
 * returns an id. Every later event, with its attendees and reminders, is then queued as batch
 * inserts that use the following consecutive ids. The batch is applied once after the loop. load
 * only parses a JSON list into EventModel objects.
 */
package app.migration.sync

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import app.config3.AppConfiguration
import app.contacts.ContactsResolver
import app.contacts.JsonParser
import com.zalrozo.migration.internal.models.EventModel
import java.util.TimeZone

class CalendarSyncer(
    private val jsonParser: JsonParser,
    private val database: ContactsResolver,
    private val applicationConfiguration: AppConfiguration,
) : ContactDataManager<EventModel> {

    /**
     * Maps built calendar names to provider ids, including -1 for names the query did not find. It
     * is never cleared, so a calendar found or created in one sync call is reused by later calls
     * on the same instance.
     */
    private val calendarIdCache = linkedMapOf<String, Long>()
    /**
     * Id of the last event written. Later events in the same sync call continue from it.
     */
    private var lastEventId: Long? = null

    /**
     * Returns the reference id of every event except those whose direct insert failed when the
     * batch applies, else an empty list. A direct insert made before the batch stays in place
     * either way.
     */
    override suspend fun sync(items: List<EventModel>): List<String> {
        val operations = arrayListOf<ContentProviderOperation>()
        val failedEvents = arrayListOf<EventModel>()
        // Reset so the first event of every call goes through insertEvent, and a call never
        // continues ids from an earlier one.
        lastEventId = null

        for (event in items) {
            //Retrieve calendar OWNER account ID
            val calendarAccountName = buildCalendarName(event.calendarName)
            // -1 means no calendar row has this name, or the lookup threw.
            var calendarIDD = getCalendarId(calendarAccountName)

            if (calendarIDD == -1L) {
                val isLocalCalendar = event.local == 1
                val calendarDisplayName =
                    if (isLocalCalendar) event.calendarDisplayName else calendarAccountName
                // A local calendar keeps its own color when it converts to an int. A missing or
                // failed conversion, and every non-local calendar, gets the fixed default value.
                val calendarColor = if (isLocalCalendar) {
                    try {
                        event.calendarColor?.toInt()
                    } catch (e: Throwable) {
                        null
                    } ?: 15369569
                } else 15369569


                //No Matching Calendar Account found -> create new one
                val values = ContentValues()
                values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
                values.put(
                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                    CalendarContract.CalendarEntity.CAL_ACCESS_OWNER
                )
                values.put(CalendarContract.Calendars.VISIBLE, 1)
                values.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                values.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarAccountName)

                values.put(Calendars.ACCOUNT_NAME, calendarAccountName)
                values.put(Calendars.NAME, calendarAccountName)
                values.put(Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName)
                values.put(Calendars.CALENDAR_COLOR, calendarColor)


                // The provider accepts new calendars only from callers marked as sync adapters, so
                // this URI carries that flag together with the account name and type.
                val calendarUri: Uri =
                    CalendarContract.Calendars.CONTENT_URI
                        .buildUpon()
                        .appendQueryParameter(
                            CalendarContract.CALLER_IS_SYNCADAPTER,
                            "true"
                        )
                        .appendQueryParameter(Calendars.ACCOUNT_NAME, calendarAccountName)
                        .appendQueryParameter(
                            Calendars.ACCOUNT_TYPE,
                            "LOCAL"
                        )
                        .build()


                val calendarAccountUri = database.insertRow(calendarUri, values)

                // The new row id is the last path segment of the returned URI. A null URI or a
                // non-numeric segment throws here, out of sync.
                calendarIDD =
                    calendarAccountUri!!.lastPathSegment!!.toLong()
                // Overwrites the -1 that getCalendarId cached, so later events with this name
                // reuse the new calendar instead of creating another one.
                calendarIdCache[calendarAccountName] = calendarIDD
            }


            // The first event is inserted directly; following ones get consecutive ids in one batch
            if (lastEventId == null) {
                // A null result means insertEvent threw. The event is then marked failed and
                // lastEventId stays null, so the next event is also inserted directly. Example: A
                // throws, B returns 40, then C is batched with id 41 and D with 42.
                lastEventId = insertEvent(calendarIDD, event)
                if (lastEventId == null) failedEvents += event
            } else {
                // The batched event row carries this number as its _ID, and its queued attendee
                // and reminder rows refer to the same number.
                lastEventId = lastEventId!! + 1
                operations.addAll(
                    buildEventOperations(
                        eventId = lastEventId!!,
                        calendarId = calendarIDD,
                        event = event,
                        calendarAccountName = calendarAccountName
                    )
                )
            }
        }

        try {
            // Runs even when nothing was queued. If it throws, calendars created above stay in
            // place as well.
            database.applyBatch("com.android.calendar", operations)
            // Failed events are matched by identity, so an equal but separate EventModel in items
            // is still reported.
            return items.filter { item -> failedEvents.none { it === item } }.map { it.referenceId }
        } catch (e: Throwable) {
            e.printStackTrace()
            return listOf()
        }
    }

    override suspend fun load(json: String): List<EventModel> {
        return jsonParser.parseList(json, EventModel::class.java)
    }


    /**
     * Writes one event row, then its attendees and reminders as separate inserts, and returns the
     * new id. It returns 0 when the provider gives back no URI, and null when the event insert or
     * id parsing throws. Failures of single attendee or reminder rows are swallowed in their own
     * methods.
     */
    private fun insertEvent(calId: Long, event: EventModel): Long? {
        try {
            // inserting event in my own calendar
            val values = ContentValues()

            values.put(Events.CALENDAR_ID, calId)
            values.put(Events.TITLE, event.name)
            values.put(Events.DTSTART, event.startTime)
            values.put(Events.EVENT_LOCATION, event.location)
            values.put(Events.DESCRIPTION, event.descriptionNotes)

            // get the device's current timezone
            val currentTimeZone =
                TimeZone.getDefault()
            // An empty timezone falls back to the device's default zone id.
            val eventTimezone: String? =
                if (event.timezone.isEmpty()) currentTimeZone.id else event.timezone
            values.put(Events.EVENT_TIMEZONE, eventTimezone)

            values.put(Events.ALL_DAY, event.allDay)


            // A non-empty duration string replaces the end time, so the row gets DURATION or
            // DTEND, never both.
            if (event.eventDuration == null || event.eventDuration.durationString.isEmpty()) {
                values.put(Events.DTEND, event.endTime)
            } else {
                values.put(Events.DURATION, event.eventDuration.durationString)
            }

            // The recurrence rule is written only when present and non-empty.
            if (event.recurrenceRule != null && event.recurrenceRule.isNotEmpty()) {
                values.put(Events.RRULE, event.recurrenceRule)
            }

            val uri = database.insertRow(
                Events.CONTENT_URI,
                values
            )


            if (uri != null) {
                val eventId = uri.lastPathSegment!!.toLong()

                insertAttendees(event.arrGuestsAttendees, eventId)
                insertReminders(event.arrReminders, eventId)

                return eventId
            }

            return 0L

        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * Selects calendars whose NAME equals the given name and takes the first row's _ID. It yields
     * -1 when no row matches or when anything in the query throws, since that exception is
     * swallowed.
     */
    private fun queryCalendarId(calendarName: String) = run {
        var calId: Long = -1;
        try {

            val projection =
                arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME)
            val selection =
                "${CalendarContract.Calendars.NAME} = ? "
            val selectionArgs = arrayOf(
                calendarName
            )

            database.queryCursor(
                CalendarContract.Calendars.CONTENT_URI,
                projection,
                selection,
                selectionArgs
            ) { cursor ->
                if (cursor!!.moveToNext()) {
                    calId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID))
                }
            }
        } catch (e: Throwable) {
        }
        calId
    }

    /**
     * Caches every lookup, including -1, so each name is queried at most once per instance; sync
     * replaces a cached -1 after creating the calendar.
     */
    private fun getCalendarId(calendarName: String): Long {
        return if (!calendarIdCache.containsKey(calendarName)) {
            return queryCalendarId(calendarName).also { calendarIdCache[calendarName] = it }
        } else {
            calendarIdCache[calendarName]!!
        }
    }

    /**
     * Builds the calendar name in the form "<application name> (<calendar name>)".
     * A name that already has this form keeps only the part in parentheses.
     */
    private fun buildCalendarName(calendarName: String) =
        applicationConfiguration.applicationInfo.name.let {
            // With application name App, "App (Work)" yields "App (Work)" again and "Work" yields
            // "App (Work)", so an already built name is not wrapped twice.
            if (calendarName.startsWith("$it (")) {
                val extractedDeleteData = calendarName.substring(
                    "$it (".length
                ).removeSuffix(")")
                "$it ($extractedDeleteData)"
            } else {
                "$it ($calendarName)"
            }
        }

    /**
     * Inserts each guest as its own attendee row from the AT_NAME and AT_EMAIL keys. A row that
     * throws is skipped silently and the remaining rows are still tried.
     */
    private fun insertAttendees(arrGuestsAttendees: List<Map<String, String?>>, eventId: Long) {
        //this is for attendees/guest
        for (i in arrGuestsAttendees.indices) {
            try {
                val values = ContentValues()
                values.put(Attendees.EVENT_ID, eventId)
                values.put(Attendees.ATTENDEE_NAME, arrGuestsAttendees[i]["AT_NAME"])
                values.put(Attendees.ATTENDEE_EMAIL, arrGuestsAttendees[i]["AT_EMAIL"])
                database.insertRow(Attendees.CONTENT_URI, values)
            } catch (e: Throwable) {
            }
        }

    }

    /**
     * RM_MINUTES is written as given, and a missing or empty RM_TYPE becomes method "0". Each
     * failing row is skipped like an attendee row.
     */
    private fun insertReminders(arrReminders: List<Map<String, String?>>, eventId: Long) {
        //Add Reminder/Alert notification to event
        for (i in arrReminders.indices) {
            try {
                val values = ContentValues()
                values.put(Reminders.EVENT_ID, eventId)
                values.put(Reminders.MINUTES, arrReminders[i]["RM_MINUTES"])
                var reminderType = arrReminders[i]["RM_TYPE"];
                if (reminderType.isNullOrEmpty()) {
                    reminderType = "0"
                }
                values.put(Reminders.METHOD, reminderType)
                database.insertRow(Reminders.CONTENT_URI, values)
            } catch (e: Throwable) {
            }
        }

    }

    /**
     * Builds one event insert followed by one insert per attendee and per reminder. All of them
     * carry the given eventId as a plain value rather than a back-reference to the event's result.
     */
    private fun buildEventOperations(
        eventId: Long,
        calendarId: Long,
        event: EventModel,
        calendarAccountName: String
    ): ArrayList<ContentProviderOperation> {
        val operations = ArrayList<ContentProviderOperation>()
        ContentProviderOperation.newInsert(
            CalendarContract.Events.CONTENT_URI.buildUpon()
                .appendQueryParameter(
                    CalendarContract.CALLER_IS_SYNCADAPTER,
                    "true"
                )
                .appendQueryParameter(Calendars.ACCOUNT_NAME, calendarAccountName)
                .appendQueryParameter(
                    Calendars.ACCOUNT_TYPE,
                    "LOCAL"
                )
                .build()
        ).apply {
            withValue(Events.CALENDAR_ID, calendarId)
            withValue(Events.TITLE, event.name)
            // The explicit _ID lets the attendee and reminder rows built below refer to this event
            // before the batch runs.
            withValue(Events._ID, eventId)
            withValue(Events.DTSTART, event.startTime)
            withValue(Events.EVENT_LOCATION, event.location)
            withValue(Events.DESCRIPTION, event.descriptionNotes)
            // Unlike insertEvent, the timezone is written as given, with no device-default
            // fallback.
            withValue(Events.EVENT_TIMEZONE, event.timezone)
            withValue(Events.ALL_DAY, event.allDay)

            if (event.eventDuration == null || event.eventDuration.durationString.isEmpty()) {
                withValue(Events.DTEND, event.endTime)
            } else {
                withValue(Events.DURATION, event.eventDuration.durationString)
            }

            if (event.recurrenceRule?.isNotEmpty() == true) {
                withValue(Events.RRULE, event.recurrenceRule)
            }
        }.build().also { operations += it }


        //run for add attendees
        for (i in event.arrGuestsAttendees.indices) {
            ContentProviderOperation.newInsert(
                Attendees.CONTENT_URI.buildUpon().build()
            ).apply {
                withValue(Attendees.EVENT_ID, eventId)
                withValue(Attendees.ATTENDEE_NAME, event.arrGuestsAttendees[i]["AT_NAME"])
                withValue(Attendees.ATTENDEE_EMAIL, event.arrGuestsAttendees[i]["AT_EMAIL"])
            }.build().also { operations += it }
        }

        //Add Reminder/Alert notification to event
        for (i in event.arrReminders.indices) {
            ContentProviderOperation.newInsert(
                Reminders.CONTENT_URI.buildUpon().build()
            ).apply {
                withValue(Reminders.EVENT_ID, eventId)
                withValue(Reminders.MINUTES, event.arrReminders[i]["RM_MINUTES"])

                var reminderType = event.arrReminders[i]["RM_TYPE"];
                if (reminderType.isNullOrEmpty()) {
                    reminderType = "0"
                }

                withValue(Reminders.METHOD, reminderType)
            }.build().also { operations += it }
        }

        return operations
    }
}
