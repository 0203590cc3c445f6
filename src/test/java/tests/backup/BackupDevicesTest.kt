package tests.backup

import androidx.test.core.app.ApplicationProvider
import app.account.BackupDevice
import app.account.BackupStatus
import app.account.DeviceResponse
import app.backup.BackupBindings
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The backup account's devices and uploads through the component's DesktopApi, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class BackupDevicesTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
    private val api = BackupBindings.desktopApi(component)
    private lateinit var token: String

    @Before
    fun setUp() {
        token = "token-ada"
        server.accounts["ada@mail.test"] = ReplacementBackend.Account("1", "Ada", "ada@mail.test", "pw", verified = true, token = token)
    }

    private fun <T> result(call: () -> Flow<NetworkRequest<T>>): NetworkRequest<T> = runBlocking {
        val all = call().toList()
        assertEquals(NetworkRequest.LoadingResult, all.first())
        all.last()
    }

    private fun <T> value(call: () -> Flow<NetworkRequest<T>>): T = (result(call) as NetworkRequest.Success<T>).value

    @Test
    fun `an uploaded backup shows in the device list`() {
        val added = value { api.addDevice(token, "Pixel", "android-1", "14", "My phone", "android") }
        val key = (added.deviceList.single() as BackupDevice).deviceKey
        val file = File.createTempFile("contacts", ".vcf").apply { writeText("BEGIN:VCARD\nFN:Ada\nEND:VCARD\n") }

        assertEquals(BackupStatus(200, "backup stored"), value { api.uploadBackup(token, "contact_cleaner", key, 1, file) })
        assertTrue(server.backupFiles.getValue("$key/contact_cleaner").contains("FN:Ada"))

        val device = value { api.getDevices(token, "android") }.deviceList.single() as BackupDevice
        assertEquals("My phone", device.deviceName)
        assertEquals(1, device.contactsCount)
        assertEquals("${server.url}/backups/$key/contact_cleaner", device.contactsUrl)
        assertNull(device.bookmarksUrl)
    }

    @Test
    fun `a deleted device leaves the list, and without the account's token nothing is listed`() {
        val key = (value { api.addDevice(token, "Pixel", "android-1", "14", "Old phone", "android") }.deviceList.single() as BackupDevice).deviceKey
        assertEquals(200, value { api.deleteDevice(token, key) }.success)
        assertEquals(emptyList<Any>(), value { api.getDevices(token, "android") }.deviceList)
        val refused = value { api.getDevices("nobody", "android") }
        assertEquals("not logged in" to emptyList<Any>(), refused.message to refused.deviceList)
    }
}
