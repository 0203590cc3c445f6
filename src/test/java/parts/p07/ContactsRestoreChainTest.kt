package parts.p07

import android.os.Looper
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.contacts.backup.BackupRestoreManager
import app.contacts.backup.ContactRestorer
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import com.brabedor.datatransferapp.filesharing.App
import com.brabedor.module.contactcleanupcore.models.Contact
import com.brabedor.module.contactcleanupcore.models.PhoneNumber
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Backup, then delete-and-restore, each through WorkManager and the app's own worker factory. */
@RunWith(RobolectricTestRunner::class)
class ContactsRestoreChainTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val provider = Robolectric.setupContentProvider(RecordingContactsProvider::class.java, ContactsContract.AUTHORITY)
    private val workManager = WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder()
        .setExecutor(SynchronousExecutor()).setWorkerFactory(app.workManagerConfiguration.workerFactory).build())
        .let { WorkManager.getInstance(app) }
    private val manager = BackupRestoreManager(app, DispatcherProvider(), object : ContactRestorer {
        override suspend fun restore(file: File, cleanUpFirst: Boolean) = error("not used")
        override suspend fun cleanUpContacts() = false
    })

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

    @Test
    fun backedUpContactsComeBackIntoTheEmptiedContactsProvider() {
        val dao = (app.component as AppSingletonComponent).contactDatabase().getDuplicateDao()
        runBlocking { dao.insertContacts(mutableListOf(Contact(contactId = 3, name = "Alice",
            phoneNumbers = mutableListOf(PhoneNumber("555 0100", 2, "", "5550100"))))) }
        val backup = finished(manager.enqueueContactsBackup(explicitBackup = true))
        assertEquals(WorkInfo.State.SUCCEEDED, backup.state)
        val file = File(backup.outputData.getString("backup_file_path")!!)

        manager.enqueueRestore(file.name, null, deleteExisting = true)
        val restore = workManager.getWorkInfosByTag("restore_work_manager_tag").get().single()
        assertEquals(WorkInfo.State.SUCCEEDED, finished(restore.id).state)
        // The device's contacts were deleted first, then the backup was written back.
        assertEquals(listOf("%"), provider.deleted)
        val values = provider.rows.flatMap { row -> row.keySet().map { row.get(it) } }
        assertTrue(values.toString(), "Alice" in values && "555 0100" in values)
    }
}
