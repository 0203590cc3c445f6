package tests.contacts

import android.content.ContentUris
import android.content.ContentValues
import android.os.Looper
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import app.di.AppSingletonComponent
import app.home2.DashboardBindings
import com.brabedor.datatransferapp.filesharing.App
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.RestoreRawContactsWorkManager
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The raw-contacts backup the backup's processing screen queues, and its restore, through WorkManager and the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
class RawContactsBackupTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val device = DeviceContactsProvider.install()
    private val workManager = WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder()
        .setExecutor(SynchronousExecutor()).setWorkerFactory(app.workManagerConfiguration.workerFactory).build())
        .let { WorkManager.getInstance(app) }
    private val contacts = DashboardBindings.contactCleanupRepository(app.component as AppSingletonComponent)

    private fun finished(id: UUID): WorkInfo {
        var info = workManager.getWorkInfoById(id).get()!!
        repeat(200) {
            if (!info.state.isFinished) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                info = workManager.getWorkInfoById(id).get()!!
            }
        }
        return info
    }

    /** A raw contact with its given and family name and a mobile number, as the phone's contacts app writes it. */
    private fun addContact(given: String, family: String, phone: String) {
        val resolver = app.contentResolver
        val raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!)
        resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", raw); put("mimetype", "vnd.android.cursor.item/name"); put("data1", "$given $family")
            put("data2", given); put("data3", family)
        })
        resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", raw); put("mimetype", "vnd.android.cursor.item/phone_v2"); put("data1", phone); put("data2", 2)
        })
    }

    /** The device's data rows of [mimetype]: their raw contact id and DATA1 and DATA2. */
    private fun rows(mimetype: String) = app.contentResolver.query(ContactsContract.Data.CONTENT_URI,
        arrayOf("raw_contact_id", "data1", "data2"), "mimetype = ?", arrayOf(mimetype), null)!!.use { c ->
        buildList { while (c.moveToNext()) add(Triple(c.getLong(0), c.getString(1), c.getString(2))) }
    }

    private fun restore(vararg input: Pair<String, String>): WorkInfo {
        val request = OneTimeWorkRequestBuilder<RestoreRawContactsWorkManager>().setInputData(workDataOf(*input)).build()
        workManager.enqueue(request)
        return finished(request.id)
    }

    @Test
    fun cloudBackupWritesThePhonesContactsAndTheRawRestoreWritesThemBack() {
        addContact("Alice", "Smith", "555 0100")
        addContact("Bob", "Jones", "555 0199")
        // The processing screen's contacts cloud backup queues the raw backup as an explicit one.
        val backup = finished(contacts.createRequestId(true))
        assertEquals(WorkInfo.State.SUCCEEDED, backup.state)
        val file = File(backup.outputData.getString("backup_file_path")!!)
        assertEquals(File(app.filesDir, "Cloud-Backup/contacts.json"), file)
        val json = file.readText()
        assertTrue(json, listOf("Alice", "Smith", "555 0100", "Bob", "555 0199").all { it in json })

        app.contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null)
        assertEquals(WorkInfo.State.SUCCEEDED,
            restore("KEY_INPUT_FILE_NAME" to file.name, "KEY_INPUT_FILE_PATH" to file.parent!!).state)
        val names = rows("vnd.android.cursor.item/name")
        assertEquals(setOf("Alice", "Bob"), names.map { it.third }.toSet())
        val alice = names.single { it.third == "Alice" }.first
        assertEquals(listOf("555 0100"), rows("vnd.android.cursor.item/phone_v2").filter { it.first == alice }.map { it.second })
        assertEquals(2, device.contacts().size)
    }

    @Test
    fun anEmptyPhoneWritesNoBackupAndAMissingBackupRestoresNothing() {
        assertEquals(WorkInfo.State.FAILED, finished(contacts.createRequestId(true)).state)
        assertFalse(File(app.filesDir, "Cloud-Backup/contacts.json").exists())
        // Without a path, the file is looked for in the documents' Backups folder.
        assertEquals(WorkInfo.State.FAILED, restore("KEY_INPUT_FILE_NAME" to "contacts.json").state)
        assertEquals(WorkInfo.State.FAILED, restore().state)
        assertTrue(device.contacts().isEmpty())
    }
}
