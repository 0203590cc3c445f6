package tests.home

import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.account.Event2
import app.di.AppSingletonComponent
import app.home2.HomeBindings
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The events home records wait in the events database until the uploader hands them to the backend's ads logger. */
@RunWith(RobolectricTestRunner::class)
class BackendEventsTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val component = app.component as AppSingletonComponent
    private val events = HomeBindings.eventRepository(component)

    init {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun stored() = runBlocking { (events.scanContacts() as Flow<List<Event2>>).first() }

    @Test
    fun `a recorded event reaches the ads logger and is then cleared`() = runBlocking(Dispatchers.IO) {
        events.deleteContacts(Event2("app_open", "DEFAULT", parameters = mapOf("user_id" to "u1")))
        assertEquals(listOf("app_open"), stored().map { it.name })

        HomeBindings.eventsUploader(component).upload()
        val sent = server.received.single { it.path == "/AppVersionHandler/ads_logger.php" }.form
        assertEquals(app.packageName, sent["app_identifier"])
        assertEquals("device-1", sent["unique_user_id"])
        assertTrue(sent["ad_logs"], sent["ad_logs"]!!.contains("\"event_name\":\"app_open\"") && sent["ad_logs"]!!.contains("u1"))
        assertEquals(emptyList<Event2>(), stored())
    }

    @Test
    fun `events the backend does not take stay stored`() = runBlocking(Dispatchers.IO) {
        server.stop()
        events.deleteContacts(Event2("app_open", "DEFAULT"))
        val failure = runCatching { HomeBindings.eventsUploader(component).upload() }
        assertTrue(failure.isFailure)
        assertEquals(listOf("app_open"), stored().map { it.name })
    }
}
