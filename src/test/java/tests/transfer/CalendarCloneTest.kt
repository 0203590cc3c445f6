package tests.transfer

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.provider.CalendarContract
import app.capability.Capability
import app.mms.CalendarCursorData
import app.mms.CalendarsRetriever
import app.upload.CalendarSharer
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.models.EventModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import transfer.SmartNetworkSender
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/** A calendar event cloned over loopback: the app's calendar sender on the old phone, the app's bound receiver writing it into the new phone's calendar. */
@RunWith(RobolectricTestRunner::class)
class CalendarCloneTest : AppReceiverFixture() {

    /** The new phone's calendar provider: no calendar yet, and it keeps the rows written to it. */
    class CalendarStore : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            written.put(uri.path!! to values!!)
            return Uri.withAppendedPath(uri.buildUpon().clearQuery().build(), "${rows.incrementAndGet()}")
        }
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private val personal = CalendarCursorData(1, "Personal", "Personal", "-16776961", "LOCAL", 1)
    private val dentist = EventModel("31", "Dentist", "Main St 4", 1_765_875_600_000, 1_765_879_200_000, "Europe/Stockholm", "Check-up", "",
        "Personal", "Personal", emptyList(), emptyList(), null, null, calendarColor = null, allDay = 0)
    private val oldPhoneCalendars = object : CalendarsRetriever {
        override suspend fun loadCalendars() = 1 to listOf(personal)
        override suspend fun loadEvents(calendar: CalendarCursorData) = listOf(dentist)
    }

    private val sender = contactSender(senderLink, mapOf(Capability.CALENDERS to CalendarSharer(oldPhoneCalendars, SmartNetworkSender(senderLink), json)))
    @Before
    fun setUp() {
        Robolectric.setupContentProvider(CalendarStore::class.java, CalendarContract.AUTHORITY)
    }

    @Test
    fun anEventOfTheOldPhoneIsWrittenIntoALocalCalendarOfTheNewPhone() {
        connect(sender)
        send(sender, listOf(CapabilityInfo(Capability.CALENDERS, 1)))

        val (calendarPath, calendar) = written.poll(15, TimeUnit.SECONDS)!!
        assertEquals("/calendars", calendarPath)
        assertEquals("LOCAL", calendar.getAsString(CalendarContract.Calendars.ACCOUNT_TYPE))
        val (eventPath, event) = written.poll(15, TimeUnit.SECONDS)!!
        assertEquals("/events", eventPath)
        assertEquals(listOf("41", "Dentist", "1765875600000", "Main St 4", "Europe/Stockholm"),
            listOf(CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.EVENT_TIMEZONE).map(event::getAsString))
    }

    companion object {
        val written = LinkedBlockingQueue<Pair<String, ContentValues>>()
        val rows = AtomicLong(40)
    }
}
