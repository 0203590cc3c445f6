package tests.contacts

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.contacts.backup.BackupRestoreManager
import app.contacts.backup.ContactRestorer
import app.core.dispatch.DispatcherProvider
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.BackupContactsWorkManager
import com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase
import com.brabedor.module.contactcleanupcore.models.Contact
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import worker.AppWorkerFactory

@RunWith(RobolectricTestRunner::class)
class BackupRestoreManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }
    private val dao = Room.inMemoryDatabaseBuilder(context, ContactRoomDatabase::class.java).build().getDuplicateDao()
        .also { runBlocking { it.insertContacts(mutableListOf(Contact(contactId = 1, name = "Bob"), Contact(contactId = 2, name = "Eve"))) } }

    @Test
    fun scheduledBackupIsListedAndDeleted() {
        val factory = AppWorkerFactory(mapOf(
            BackupContactsWorkManager::class.java.name to { c, p -> BackupContactsWorkManager(c, p, dao, dispatchers) },
        ))
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(factory).build())
        val manager = BackupRestoreManager(context, dispatchers, object : ContactRestorer {
            override suspend fun restore(file: File, cleanUpFirst: Boolean) = error("not used")
            override suspend fun cleanUpContacts() = false
        })

        val id = manager.enqueueContactsBackup(explicitBackup = true)
        var info = WorkManager.getInstance(context).getWorkInfoById(id).get()!!
        // The worker runs on the io dispatcher: wait for it to finish.
        repeat(100) {
            if (!info.state.isFinished) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                info = WorkManager.getInstance(context).getWorkInfoById(id).get()!!
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        val path = info.outputData.getString("backup_file_path")!!

        val backups = runBlocking { manager.listBackups() }
        assertEquals(listOf(File(path).name), backups.map { it.fileName })
        assertTrue(backups[0].name.endsWith("_#2"))
        assertTrue(runBlocking { manager.deleteBackup(backups[0].fileName) })
        assertFalse(File(path).exists())
        assertTrue(runBlocking { manager.listBackups() }.isEmpty())
        assertFalse(runBlocking { manager.deleteBackup("none.json") })
    }
}
