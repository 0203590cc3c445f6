package tests.home

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.di.AppSingletonComponent
import app.home2.DashboardBindings
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Home's space figures: calendar events are counted per calendar, and counting deletes none. */
@RunWith(RobolectricTestRunner::class)
class SpaceCalculatorTest {

    /** Two calendars holding 3 and 4 events; a delete fails the test. */
    class Calendars : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("_id")).apply {
                val rows = if (uri == CalendarContract.Calendars.CONTENT_URI) listOf(1L, 2L) else (1L..(if (args!![0] == "1") 3L else 4L)).toList()
                rows.forEach { addRow(arrayOf(it)) }
            }
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = error("counting deleted $uri")
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun `the calendar figure is the events of every calendar`() {
        Robolectric.setupContentProvider(Calendars::class.java, CalendarContract.AUTHORITY)
        val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
        val calculator = DashboardBindings.spaceCalculator(component)
        assertEquals(7L, runBlocking { calculator.getCategorySize(Capability.CALENDERS, false) })
    }
}
