package tests.transfer

import android.app.Application
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.config3.AppConfiguration
import app.config3.ApplicationInfo2
import app.config3.DeviceType
import app.config3.LogLevel
import app.config3.NetworkConfiguration
import app.config3.WebLinks
import app.contacts.MoshiJsonConverter
import app.fileimport.DirectoryProvider
import app.transfer.ApkTransfer
import app.transfer.ApkTransferHandler
import app.transfer.model.TransferAction
import app.transfer4.ApkDirectories
import com.squareup.moshi.Moshi
import com.zalrozo.migration.internal.models.APKTransferDataStatus
import com.zalrozo.migration.internal.models.ApplicationModel
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The receiving side of an app's APK files: each file's start and end status, its bytes, and where they land. */
@RunWith(RobolectricTestRunner::class)
class ApkReceiveTest {

    private val json = MoshiJsonConverter(Moshi.Builder().build())
    private val config = AppConfiguration(
        ApplicationInfo2("com.example.host", "app", "2.4", 24), LogLevel.values().first(), { null },
        WebLinks("", "", "", null, null), DeviceType.values().first(), NetworkConfiguration("", { null }, { null })
    )
    private val handler = ApkTransferHandler(json, ApkDirectories(config, DirectoryProvider(ApplicationProvider.getApplicationContext<Application>())))

    @Before
    fun sharedStorage() {
        Environment.getExternalStorageDirectory().mkdirs() // a phone's shared storage always exists
    }

    private fun status(name: String, action: TransferAction, size: Long = 4) = json.toJson(APKTransferDataStatus(name, action, size)).toByteArray()

    @Test
    fun apkFilesOfAnAppAreWrittenIntoItsDirectory() {
        val details = handler.parseDetails(json.toJson(ApplicationModel("Notes", "com.example.notes", size = 7)).toByteArray())
        assertEquals(ApkTransfer.AppDetails("Notes", "com.example.notes", 7), details)

        handler.handleStatus(status("base.apk", TransferAction.START))
        handler.write(byteArrayOf(1, 2, 3, 4))
        handler.handleStatus(status("base.apk", TransferAction.END))
        handler.handleStatus(status("split_de.apk", TransferAction.START, 3))
        handler.write(byteArrayOf(9, 8, 7))
        handler.handleStatus(status("split_de.apk", TransferAction.END, 3))

        val model = handler.getData()
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), File(model.apkPath!!).readBytes())
        assertEquals("com.example.notes", File(model.apkPath!!).parentFile!!.name)
        assertEquals(mapOf("base.apk" to 4L, "split_de.apk" to 3L), model.apkPathsWithSize!!.mapKeys { File(it.key).name })
    }

    @Test
    fun anAppKeepsItsFilesWhenTheNextAppStarts() {
        handler.parseDetails(json.toJson(ApplicationModel("Notes", "com.example.notes")).toByteArray())
        handler.handleStatus(status("base.apk", TransferAction.START))
        handler.write(byteArrayOf(1, 2, 3, 4))
        handler.handleStatus(status("base.apk", TransferAction.END))
        val notes = handler.getData()
        handler.reset()

        handler.parseDetails(json.toJson(ApplicationModel("Maps", "com.example.maps")).toByteArray())

        assertEquals(mapOf("base.apk" to 4L), notes.apkPathsWithSize!!.mapKeys { File(it.key).name })
    }

    @Test
    fun aFileNameLeavingTheAppDirectoryIsRefused() {
        handler.parseDetails(json.toJson(ApplicationModel("Notes", "com.example.notes")).toByteArray())
        assertThrows(IllegalArgumentException::class.java) { handler.handleStatus(status("../evil.apk", TransferAction.START)) }
    }
}
