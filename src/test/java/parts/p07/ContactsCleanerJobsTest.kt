package parts.p07

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.contacts.backup.AutomaticContactsBackup
import app.contacts.backup.BackupRestoreManager
import app.contacts.backup.ContactRestorer
import app.contacts.cleanup.ContactCleanupRepository
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.media3.ContactCounter
import app.media3.ReminderTimestampStore
import app.permission.api.PermissionManager
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel
import com.zalrozo.permission.api.model.PermissionType
import data.resolver.ContentResolverImpl
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import strings.StringResource
import x20.ContactsResponse

/** The contacts cleaner's summary, merge and removal, on the device's contacts. */
@RunWith(RobolectricTestRunner::class)
class ContactsCleanerJobsTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val device = DeviceContactsProvider.install()
    private val component = app.component as AppSingletonComponent
    private val db = component.contactDatabase()
    private val dispatchers = DispatcherProvider()

    /** The contacts permission as the device answers it. */
    private val permissions = object : PermissionManager {
        override fun hasPermission(type: PermissionType) =
            app.checkSelfPermission(Manifest.permission.READ_CONTACTS) == android.content.pm.PackageManager.PERMISSION_GRANTED
        override fun getRequestLauncher() = error("not asked")
        override fun isPermanentlyDenied(type: PermissionType) = false
        override fun requestPermission(type: PermissionType) = error("not asked")
        override fun shouldShowRationale(type: PermissionType) = false
    }

    private val fetcher by lazy {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor())
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build())
        val backups = BackupRestoreManager(app, dispatchers, object : ContactRestorer {
            override suspend fun restore(file: File, cleanUpFirst: Boolean) = error("not used")
            override suspend fun cleanUpContacts() = false
        })
        val repository = ContactCleanupRepository(app, dispatchers, ContactCounter(app, ContentResolverImpl(app)), db.getDuplicateDao(),
            db.getContactDao(), backups, AutomaticContactsBackup(backups), db, component.keyValueStore())
        ContactsFetcherViewModel(repository, dispatchers, app, ModuleUsageTracker(component.keyValueStore()), component.keyValueStore(),
            permissions, StringResource(app), ReminderTimestampStore(component.keyValueStore()))
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        error("timed out waiting for $what: ${fetcher.progress.value} ${fetcher.contactsCount.value} ${fetcher.incompleteMessage.value} ${fetcher.mergeMessage.value} ${stored()}")
    }

    /** Four contacts on the device: two named Alice, one without a name. Loads them as the home screen does. */
    private fun loaded(): ContactsFetcherViewModel {
        DeviceContactsProvider.add("Alice", "555 0100")
        DeviceContactsProvider.add("Alice", "555 0199")
        DeviceContactsProvider.add("", "555 0300")
        DeviceContactsProvider.add("Bob", "555 0200")
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        fetcher.startLoad()
        waitFor("the summary") { fetcher.progress.value is ContactsResponse.Success<*> && fetcher.mergeMessage.value != null && fetcher.contactsCount.value > 0 }
        return fetcher
    }

    private fun stored() = runBlocking { db.getDuplicateDao().getAllContacts().first() }

    @Test
    fun homeSummaryCountsTheContactsTheIncompleteAndTheMergeable() {
        val summary = loaded()
        assertEquals(4, summary.contactsCount.value)
        assertEquals("Fix 1 incomplete contacts", summary.incompleteMessage.value)
        assertEquals("2 contacts can be merged", summary.mergeMessage.value)
    }

    @Test
    fun sameNameContactsMergeIntoOneContactWithBothNumbers() {
        val fetcher = loaded()
        fetcher.mergeSelected(stored().filter { it.name == "Alice" })
        waitFor("the merge") { fetcher.mergeFinished.value }
        val alices = device.contacts().values.filter { it.first == "Alice" }
        assertEquals(listOf(listOf("555 0100", "555 0199")), alices.map { it.second.sorted() })
        assertEquals(3, device.contacts().size)
    }

    @Test
    fun contactsWithoutANameAreRemovedFromTheDevice() {
        val fetcher = loaded()
        fetcher.deleteSelected(stored().filter { it.name.isEmpty() })
        waitFor("the removal") { fetcher.deleteFinished.value }
        assertEquals(listOf("Alice", "Alice", "Bob"), device.contacts().values.map { it.first }.sortedBy { it })
        assertEquals(3, stored().size)
    }
}
