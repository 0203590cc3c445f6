package tests.scanner

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.test.core.app.ApplicationProvider
import app.intents.AndroidIntentBuilder
import app.scan.ScanResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ScanResultIntentsTest {

    private val builder = AndroidIntentBuilder(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun vCardOpensNewContactWithTypedPhoneAndEmailRows() {
        val card = ScanResult.VCardDetails(
            1, "raw", Date(), "Ann Lee", "Engineer", "Acme",
            phoneNumbers = listOf("+111" to "CELL", "+222" to "fax"),
            emails = listOf("ann@example.com" to "WORK"),
            addresses = emptyList()
        )

        val intent = builder.vcardIntent(card)

        assertEquals(ContactsContract.Intents.Insert.ACTION, intent.action)
        assertEquals("Ann Lee", intent.getStringExtra(ContactsContract.Intents.Insert.NAME))
        val rows = intent.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, ContentValues::class.java)!!
        assertEquals(
            listOf(
                listOf("+111", Phone.TYPE_MOBILE, null),
                listOf("+222", Phone.TYPE_CUSTOM, "fax"),
                listOf("ann@example.com", Email.TYPE_WORK, null)
            ),
            rows.map { listOf(it.getAsString("data1"), it.getAsInteger("data2"), it.getAsString("data3")) }
        )
    }

    @Test
    fun calendarEventAddsOnlyTheTimesItHas() {
        val start = Date(1_767_344_400_000L)
        val event = ScanResult.CalendarEventDetails(2, "raw", Date(), "Review", start, null, "Room 4", null)

        val intent = builder.calendarEventIntent(event)

        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
        assertEquals("Review", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(start.time, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, -1))
        assertFalse(intent.hasExtra(CalendarContract.EXTRA_EVENT_END_TIME))
    }
}
