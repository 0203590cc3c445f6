package tests.transfer

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.capability.Capability
import app.contacts.ContentResolverWrapper
import app.contacts.MmsUriBuilder
import app.fileimport.DirectoryProvider
import app.media3.InstalledAppRepository
import app.mms.AppInfoRepository
import app.mms.MmsRepositoryImpl
import app.transfer4.ApkDirectories
import app.upload.AppTransferSender
import app.upload.BatchPacketSender
import app.upload.FileChunkSender
import app.upload.MmsShareSender
import com.aomta.data.migration.api.model.APKTransferMode
import io.files.FileTransport
import io.files.FileUploadInteractor
import k10.ApplicationVendorChecker
import osversion.OsVersionChecker
import session.TransferSessionRepository
import transfer.DeviceInfoStore
import java.io.File
import java.io.FileInputStream
import java.io.FilterInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MMS and apps cloned over loopback: read from the old phone (its MMS provider, its installed apps) and saved by the new phone's bound receiver. */
@RunWith(RobolectricTestRunner::class)
class MmsAndAppsCloneTest : CategoryLoopbackFixture() {

    /**
     * Both phones' MMS store (the mms and mms-sms providers): the old phone's message 3 with a text and a picture part,
     * and the rows the new phone writes (its message is 50, its parts 60 on); the parts' bytes are the resolver's streams.
     */
    class MmsProvider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, p: Array<out String>?, selection: String?, a: Array<out String>?, o: String?): Cursor? {
            val path = "${uri.authority}${uri.path}"
            return when {
                path == "mms/" && selection == null -> rows(arrayOf("_id"), arrayOf("3"))
                path == "mms/" && selection == "_id = 3" -> rows(MESSAGE.keys.toTypedArray(), MESSAGE.values.toTypedArray())
                path == "mms/3/addr/" -> rows(arrayOf("type", "address", "charset", "msg_id"), arrayOf("137", "+46 70 123 45 67", "106", "3"), *recipients.toTypedArray())
                path == "mms/part/" && selection == "mid=3" -> rows(PART_COLUMNS,
                    arrayOf(20L, "0", "text/plain", null, "106", null, null, "<text>", "text_0.txt", null, null, "Greetings from Lund"),
                    arrayOf(21L, "1", "image/png", "beach.png", null, null, "beach.png", "<image>", "beach.png", null, null, null))
                path == "mms-sms/conversations" && selection == "_id=7" -> rows(arrayOf("_id", "recipient_ids"), arrayOf("7", "11"))
                path == "mms-sms/canonical-address/11" -> rows(arrayOf("address"), arrayOf("+46 70 123 45 67"))
                path == "mms-sms/threadID" -> rows(arrayOf("_id"), arrayOf(7L))
                else -> null
            }
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            written["${uri.authority}${uri.path}" + if (uri.path!!.endsWith("part/")) "${written.size}" else ""] = values!!
            if (uri.path!!.endsWith("/addr/")) writtenAddresses += values.getAsString("address")
            return when {
                uri.path == "/" -> Uri.parse("content://mms/50")
                uri.path!!.endsWith("/part/") -> Uri.parse("content://mms/part/${60 + written.keys.count { "part/" in it } - 1}")
                else -> uri
            }
        }

        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

        private fun rows(columns: Array<String>, vararg values: Array<out Any?>) = MatrixCursor(columns).apply { values.forEach { addRow(it) } }
    }

    /** The new phone's rows number its message and parts, and the old phone's recipients are a test's own: each test starts from none. */
    @After
    fun forgetWrittenRows() {
        written.clear()
        writtenAddresses.clear()
        recipients = emptyList()
    }

    @Test
    fun aPictureMessageIsWrittenWithItsTextAndPictureOnTheNewPhone() {
        clonePictureMessage { FileInputStream(picture) }
        val message = written.getValue("mms/")
        assertEquals(listOf("Holiday", "7", "1"), listOf("sub", "thread_id", "msg_box").map(message::getAsString))
        assertEquals(listOf("text/plain" to "Greetings from Lund", "image/png" to null),
            written.filterKeys { it.startsWith("mms/50/part/") }.toSortedMap().values.map { it.getAsString("ct") to it.getAsString("text") })
        assertEquals("+46 70 123 45 67", written.getValue("mms/50/addr/").getAsString("address"))
    }

    @Test
    fun aMessageWithASenderAndARecipientKeepsBothAddressesOnTheNewPhone() {
        recipients = listOf(arrayOf("151", "+46 70 765 43 21", "106", "3"))
        clonePictureMessage { FileInputStream(picture) }

        val deadline = System.currentTimeMillis() + 15_000
        while (writtenAddresses.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertEquals(listOf("+46 70 123 45 67", "+46 70 765 43 21"), writtenAddresses)
    }

    @Test
    fun aPicturePartWhoseStreamReportsNothingAvailableArrivesWhole() {
        partFile("61").delete()
        // As a provider's pipe does: available() is 0 although the bytes are still to come.
        clonePictureMessage { object : FilterInputStream(FileInputStream(picture)) { override fun available() = 0 } }
    }

    /** Clones the old phone's picture message, its picture part read through [pictureStream], and checks the part arrives whole. */
    private fun clonePictureMessage(pictureStream: () -> InputStream) {
        Robolectric.setupContentProvider(MmsProvider::class.java, "mms")
        Robolectric.setupContentProvider(MmsProvider::class.java, "mms-sms")
        picture.writeBytes(ByteArray(5000) { (it * 31 % 251).toByte() })
        shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.parse("content://mms/part/21")) { pictureStream() }
        shadowOf(app.contentResolver).registerOutputStreamSupplier(Uri.parse("content://mms/part/61")) { FileOutputStream(partFile("61")) }

        clone(Capability.MMS, MmsShareSender(link, MmsRepositoryImpl(ContentResolverWrapper(app, OsVersionChecker()), MmsUriBuilder()), json))

        val copy = partFile("61")
        val deadline = System.currentTimeMillis() + 15_000
        while (copy.length() < picture.length() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertArrayEquals(picture.readBytes(), copy.readBytes())
    }

    @Test
    fun aChosenAppArrivesAsItsApkFileOnTheNewPhone() {
        val apk = File(app.cacheDir, "old-phone/notes/base.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(600_000) { (it % 253).toByte() }) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            versionName = "1.0"
            longVersionCode = 5
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; sourceDir = apk.path; publicSourceDir = apk.path }
        })
        val chosen = TransferSessionRepository().apply { setSelectedApps(listOf("com.example.notes")); setApkTransferMode(APKTransferMode.APK_MODE_SIZE) }
        val packets = BatchPacketSender(link, unused(FileTransport::class.java))
        val installed = InstalledAppRepository(app.packageManager, dispatchers, ApplicationVendorChecker(app.packageManager), OsVersionChecker())

        clone(Capability.APPS, APKTransferMode.APK_MODE_SIZE, AppTransferSender(AppInfoRepository(installed), link, json, DeviceInfoStore(memoryStore()), chosen,
            FileChunkSender(packets, unused(FileUploadInteractor::class.java)), packets, unused(FileUploadInteractor::class.java)))

        val apks = ApkDirectories(component.appConfiguration(), DirectoryProvider(app)).apkDirectory()
        val deadline = System.currentTimeMillis() + 15_000
        var copy: File? = null
        while ((copy?.length() ?: 0) < apk.length() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            copy = apks.walk().firstOrNull { it.name == "com_example_notes_base_apk_1_0(5).apk" }
        }
        assertEquals("com.example.notes", copy!!.parentFile!!.name)
        assertArrayEquals(apk.readBytes(), copy.readBytes())
    }

    companion object {
        private val MESSAGE = linkedMapOf<String, Any?>("_id" to "3", "thread_id" to "7", "ct_t" to "application/vnd.wap.multipart.related",
            "date" to "1765843200", "msg_box" to "1", "m_type" to "132", "v" to "18", "read" to "1", "seen" to "1", "sub" to "Holiday").apply {
            listOf("ct_cls", "ct_l", "date_sent", "d_rpt", "d_tm", "exp", "locked", "m_cls", "m_id", "m_size", "pri", "rr", "read_status", "rpt_a",
                "resp_st", "resp_txt", "retr_st", "retr_txt", "retr_txt_cs", "st", "sub_cs", "text_only", "tr_id").forEach { put(it, null) }
        }
        private val PART_COLUMNS = arrayOf("_id", "seq", "ct", "name", "chset", "cd", "fn", "cid", "cl", "ctt_s", "ctt_t", "text")
        val written = ConcurrentHashMap<String, ContentValues>()
        val writtenAddresses = java.util.concurrent.CopyOnWriteArrayList<String>()
        @Volatile var recipients = emptyList<Array<Any?>>()
        private val dir = File(System.getProperty("java.io.tmpdir"), "mms-parts-${ProcessHandle.current().pid()}").apply { mkdirs() }
        val picture = File(dir, "beach.png")
        fun partFile(id: String) = File(dir, "written-$id")
    }
}
