package tests.transfer

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.provider.CallLog
import app.capability.Capability
import app.contacts.ProgressTime
import app.model3.CallLog as CallLogEntry
import app.repository2.CallLogFetcher
import app.upload.CallLogSharingUseCase
import mapping.CallLogMapper
import android.provider.Settings
import app.backup.BackupBindings
import app.model3.Bookmark
import app.model3.SettingsTransferData
import app.repository2.BookmarkFetcher
import app.repository2.BookmarkListRepositoryImpl
import app.repository2.SettingsFetcher
import app.settings.SettingsMapper
import app.upload.BookmarkSyncer
import app.upload.SettingsSharer
import kotlinx.coroutines.runBlocking
import mapping.BookmarkMapper
import app.di4.SerializerProvider
import app.repository2.QrCodeFetcher
import app.scan.QrCodeRepository
import app.scan.ScanResult
import app.upload.QrCodeUploader
import com.zalrozo.scanner.engine.impl.database.entity.QRCodesBackup
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.context.ImportReporter
import app.dispatch3.DispatcherProvider
import app.importer.QrImporter
import com.zalrozo.scanner.engine.impl.database.ScannerDatabase
import kotlinx.coroutines.flow.first
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Categories cloned over loopback: each sent by the app's sender on the old phone and saved by the app's bound receiver on the new one. */
@RunWith(RobolectricTestRunner::class)
class CategoryCloneTest : CategoryLoopbackFixture() {

    /** The new phone's call log provider, keeping the rows written to it. */
    class CallLogStore : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? { calls.put(values!!); return Uri.withAppendedPath(uri, "${calls.size}") }
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun aCallOfTheOldPhoneIsWrittenIntoTheNewPhonesCallLog() {
        Robolectric.setupContentProvider(CallLogStore::class.java, CallLog.AUTHORITY)
        val call = CallLogEntry("9", "Anna", null, "+46 70 123 45 67", 1_765_843_200_000, 95, CallLog.Calls.OUTGOING_TYPE)
        val oldPhoneCalls = object : CallLogFetcher {
            override suspend fun queryCallLogs(): Any? = 1
            override suspend fun queryCallLogsFor(numbers: List<String>) = listOf(call)
            override suspend fun queryAllCallLogs() = listOf(call)
        }

        clone(Capability.CALL_LOGS, CallLogSharingUseCase(oldPhoneCalls, link, json, CallLogMapper(), ProgressTime(), crashes))

        val row = calls.poll(15, TimeUnit.SECONDS)!!
        assertEquals(listOf("+46 70 123 45 67", "1765843200000", "95", "${CallLog.Calls.OUTGOING_TYPE}"),
            listOf(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE).map(row::getAsString))
    }

    @Test
    fun theOldPhonesScreenTimeoutAndBrightnessAreSetOnTheNewPhone() {
        val oldPhoneSettings = object : SettingsFetcher {
            override suspend fun fetch() = listOf(SettingsTransferData.ScreenTimeoutTransferData(120_000), SettingsTransferData.BrightnessTransferData(80))
        }

        clone(Capability.SETTINGS, SettingsSharer(oldPhoneSettings, link, json, SettingsMapper()))

        val resolver = app.contentResolver
        val deadline = System.currentTimeMillis() + 15_000
        // The two settings are written one after the other: both are waited for.
        while ((Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0) != 120_000L ||
                Settings.System.getLong(resolver, Settings.System.SCREEN_BRIGHTNESS, 0) != 80L) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(listOf(120_000L, 80L, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL.toLong()),
            listOf(Settings.System.SCREEN_OFF_TIMEOUT, Settings.System.SCREEN_BRIGHTNESS, Settings.System.SCREEN_BRIGHTNESS_MODE)
                .map { Settings.System.getLong(resolver, it, 0) })
    }

    @Test
    fun aBookmarkOfTheOldPhoneIsStoredInItsCategoryOnTheNewPhone() {
        val docs = Bookmark.BookmarkItem("b1", "Docs", "https://docs.example/start", 1_000, 2_000, false, "c1")
        val oldPhoneBookmarks = object : BookmarkFetcher {
            override suspend fun get() = listOf(Bookmark("c1", "Reading list", true, false, "custom", 1_000, 2_000, listOf(docs)))
            override suspend fun countBookmarks() = 1
        }

        clone(Capability.BOOKMARKS, BookmarkSyncer(link, json, oldPhoneBookmarks, BookmarkMapper(), crashes))

        val newPhone = BookmarkListRepositoryImpl(BackupBindings.bookmarks(component))
        val deadline = System.currentTimeMillis() + 15_000
        var stored = emptyList<Bookmark>()
        while (stored.none { it.bookmarksList.isNotEmpty() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            stored = runBlocking { newPhone.get() }
        }
        val category = stored.single { it.name == "Reading list" }
        assertEquals(listOf("Docs" to "https://docs.example/start"), category.bookmarksList.map { it.name to it.link })
    }

    @Test
    fun aScannedCodeOfTheOldPhoneJoinsTheNewPhonesScanHistory() {
        val gate = ScanResult.TextDetails(7, "Gate code 4711", Date(1_765_843_200_000), "Gate code 4711")
        val oldPhoneCodes = object : QrCodeFetcher {
            override suspend fun fetchCount() = 1
            override suspend fun get(): String =
                SerializerProvider.buildSerializer().adapter(QRCodesBackup::class.java).toJson(QRCodesBackup(scans = listOf(gate)))
        }

        clone(Capability.QR_CODES, QrCodeUploader(link, oldPhoneCodes, crashes))

        val history = QrCodeRepository(component.scannerDatabase())
        val deadline = System.currentTimeMillis() + 15_000
        while (runBlocking { history.getScanHistory().first() }.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertEquals(listOf("Gate code 4711"), runBlocking { history.getScanHistory().first() }.map { it.rawText })
    }

    @Test
    fun aScannedCodeTheNewPhoneCannotStoreIsReportedFailed() {
        val gate = ScanResult.TextDetails(7, "Gate code 4711", Date(1_765_843_200_000), "Gate code 4711")
        val backup = SerializerProvider.buildSerializer().adapter(QRCodesBackup::class.java).toJson(QRCodesBackup(scans = listOf(gate)))
        // The new phone's database can't be opened for writing: a folder stands where its file would be.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>().also { it.getDatabasePath("unwritable.db").mkdirs() }
        val unwritable = Room.databaseBuilder(context, ScannerDatabase::class.java, "unwritable.db").build()
        val reports = mutableListOf<Pair<Int, Int?>>()
        val reporter = object : ImportReporter {
            override fun report(type: Capability, succeeded: List<String>, saved: List<String>, failed: List<String>?) { reports += saved.size to failed?.size }
        }

        runBlocking { QrImporter(DispatcherProvider(), QrCodeRepository(unwritable), ProgressTime(), crashes).process(backup, reporter) }

        assertEquals(listOf(0 to 1), reports)
    }

    companion object {
        val calls = LinkedBlockingQueue<ContentValues>()
    }
}
