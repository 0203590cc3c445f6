package tests.contacts

import tests.noAds
import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.backup.restore.DialogFactory
import app.backup.menu.BackupDialogFactory
import app.backup.menu.BackupMenuItems
import app.cleanup.option.ActionItem
import com.zalrozo.beam.contactscleaner.ui.backuprestore.backupmenu.BackupAndRestoreViewModel
import app.contacts.backup.AutomaticContactsBackup
import app.contacts.backup.BackupRestoreManager
import app.contacts.backup.ContactRestorer
import app.contacts.cleanup.ContactCleanupRepository
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.media3.ContactCounter
import app.navigation.ProcessingRoute
import app.permission3.PermissionBindings
import app.ui.util.NavigationCommand
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.brabedor.module.contactcleanupcore.models.Contact
import com.brabedor.module.contactcleanupcore.models.PhoneNumber
import com.zalrozo.beam.contactscleaner.ui.backuprestore.restore.ShowBackupListViewModel
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import data.resolver.ContentResolverImpl
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import strings.StringResource

/** The backups list: a listed backup is restored into the device's contacts after its confirmation. */
@RunWith(RobolectricTestRunner::class)
class ContactsBackupListTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val device = DeviceContactsProvider.install()
    private val component = app.component as AppSingletonComponent
    private val workManager = WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder()
        .setExecutor(SynchronousExecutor()).setWorkerFactory(app.workManagerConfiguration.workerFactory).build())
        .let { WorkManager.getInstance(app) }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        error("timed out waiting for $what")
    }

    private val db = component.contactDatabase()
    private val repository = DispatcherProvider().let { dispatchers ->
        val backups = BackupRestoreManager(app, dispatchers, object : ContactRestorer {
            override suspend fun restore(file: File, cleanUpFirst: Boolean) = error("not used")
            override suspend fun cleanUpContacts() = false
        })
        ContactCleanupRepository(app, dispatchers, ContactCounter(app, ContentResolverImpl(app)), db.getDuplicateDao(),
            db.getContactDao(), backups, AutomaticContactsBackup(backups), db, component.keyValueStore())
    }

    @Test
    fun theMenuSaysThereIsNothingToBackUpThenBacksUpTheDeviceContacts() {
        val strings = StringResource(app)
        val menu = BackupAndRestoreViewModel(repository, component.eventTracker(), noAds, BackupMenuItems(strings), BackupDialogFactory(strings),
            app.subscriptionRepository, component.experiments(), ModuleUsageTracker(component.keyValueStore()))
        val create = menu.currentState.items.filterIsInstance<ActionItem.CreateAction>().single()
        waitFor("the count") { !menu.currentState.loading }
        menu.onItemClick(app, create)
        assertEquals("No contacts found", menu.currentState.dialogConfiguration?.title)

        DeviceContactsProvider.add("Alice", "555 0100")
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The cleaner's home has read the device's contacts into its table, as it does on start.
        runBlocking { repository.syncContacts().collect {} }
        menu.loadItemCount()
        waitFor("the new count") { menu.currentState.contactsCount == 1 }
        menu.onItemClick(app, create)
        waitFor("the backup") { menu.currentState.dialogConfiguration?.title == "Success" }
        assertEquals(1, runBlocking { repository.readBackupStatus() }.size)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aListedBackupIsRestoredIntoTheDeviceAfterTheRestoreConfirmation() {
        runBlocking { db.getDuplicateDao().insertContacts(mutableListOf(Contact(contactId = 3, name = "Alice",
            phoneNumbers = mutableListOf(PhoneNumber("555 0100", 2, "", "5550100"))))) }
        val backup = repository.createSessionId(true)
        waitFor("the backup") { workManager.getWorkInfoById(backup).get()!!.state == WorkInfo.State.SUCCEEDED }
        val file = File(workManager.getWorkInfoById(backup).get()!!.outputData.getString("backup_file_path")!!)
        assertTrue(file.name, file.exists() && file.name.endsWith("_#1.json") && file.parentFile!!.name == "Backups")
        DeviceContactsProvider.add("Bob", "555 0200")
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

        val list = ShowBackupListViewModel(noAds, repository, PermissionBindings.permissionManager(app, component.appConfiguration()),
            DialogFactory(StringResource(app)), app.subscriptionRepository, component.experiments(), ModuleUsageTracker(component.keyValueStore()))
        val commands = mutableListOf<NavigationCommand>()
        CoroutineScope(Dispatchers.Main).launch { list.events.collect { commands += it } }
        waitFor("the list") { list.currentState.backups.size == 1 }
        val listed = list.currentState.backups.single()

        list.onFileRemoved(listed.id)
        assertEquals("Confirm deletion", list.currentState.dialogConfiguration?.title)
        list.onFileSelected(listed.id)
        val restore = list.currentState.dialogConfiguration as DialogConfiguration.ConfirmationDialog
        assertEquals("Restore backup", restore.title)
        restore.primaryAction.onClick()

        waitFor("the processing screen") { commands.isNotEmpty() }
        assertEquals(listOf(NavigationCommand.Navigate(ProcessingRoute(CCFeatures.BACKUP_AND_RESTORE))), commands)
        val restored = workManager.getWorkInfosByTag("restore_work_manager_tag").get().single()
        waitFor("the restore") { workManager.getWorkInfoById(restored.id).get()!!.state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(restored.id).get()!!.state)
        assertTrue(device.contacts().toString(), device.contacts().values.any { it.first == "Alice" && "555 0100" in it.second })
        // The device's contacts were deleted first, then the backup was written back.
        assertEquals(listOf("Alice"), device.contacts().values.map { it.first })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
