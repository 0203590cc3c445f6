package tests.backup

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupBindings
import app.billing.Product
import app.billing.SubscriptionResult
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.backup.restore.ui.activity.BackupActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.backendRule
import tests.clickText
import tests.share.sheetShows
import tests.contacts.DeviceContactsProvider
import tests.waitForText
import session.UserSessionStore
import subscription.SubscriptionRepository

/**
 * The cloud contacts backup and its restore, from the backup link, for a subscriber: the phone's contacts backed up to
 * the account's device are restored from that device's listing after they were deleted on the phone.
 */
@RunWith(RobolectricTestRunner::class)
class CloudContactsRestoreTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `contacts backed up to the cloud come back on RESTORE from the device listed`() {
        server.accounts["ada@mail.test"] = ReplacementBackend.Account("1", "Ada", "ada@mail.test", "pw", verified = true, token = "token-ada")
        UserSessionStore(component.keyValueStore()).setUserId("token-ada")
        runBlocking { BackupBindings.desktopApi(component).addDevice("token-ada", "Pixel", "android-1", "14", "My phone", "android").last() }
        app.subscriptionRepository = Subscribed
        val phone = DeviceContactsProvider.install()
        DeviceContactsProvider.add("Alice", "555 0100")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/backup-restore"))
        val activity = Robolectric.buildActivity(BackupActivity::class.java, link).setup().get()
        val root = activity.window.decorView
        root.waitForText("Cloud")
        root.clickText("Cloud")
        root.waitForText("Contacts")
        root.clickText("Contacts")
        // The backup, made to the account's device.
        root.waitForText("Create backup")
        root.clickText("Create backup")
        root.waitForText("My phone")
        root.clickText("My phone")
        root.clickText("CREATE BACKUP")
        sheetShows("Success").clickText("CONTINUE")
        activity.onBackPressedDispatcher.onBackPressed()

        // The phone loses its contacts; the device listed with its backup restores them.
        app.contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null)
        root.waitForText("Restore backup")
        root.clickText("Restore backup")
        root.waitForText("My phone")
        root.clickText("My phone")
        root.clickText("RESTORE")
        sheetShows("The contacts of this backup will be added to your phone. Do you want to continue?").clickText("RESTORE")
        sheetShows("Success")
        assertEquals(listOf("555 0100"), phone.contacts().values.flatMap { it.second })
    }

    /** A subscriber: the test's own billing answer. */
    private object Subscribed : SubscriptionRepository {
        override fun init() {}
        override fun endConnection() {}
        override fun observeState(): Flow<SubscriptionResult> = emptyFlow()
        override fun isConnected() = true
        override fun observePurchases(): Flow<SubscriptionResult> = emptyFlow()
        override fun observeProducts(): Flow<List<Product>> = emptyFlow()
    }
}
