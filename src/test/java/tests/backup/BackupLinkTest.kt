package tests.backup

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.account.BackupDevice
import app.backup.BackupBindings
import app.data.model.BookmarkType
import app.data.model.Category
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import app.billing.Product
import app.billing.SubscriptionResult
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.backup.restore.ui.activity.BackupActivity
import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tests.clickText
import tests.screenTexts
import tests.waitForText
import session.UserSessionStore
import subscription.SubscriptionRepository

/** The backup module, opened by its link, against the replacement backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class BackupLinkTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent
    private lateinit var root: View

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/backup-restore"))
        val resolved = app.packageManager.resolveActivity(link, 0)
        assertEquals(BackupActivity::class.java.name, resolved!!.activityInfo.name)
        root = Robolectric.buildActivity(BackupActivity::class.java, link).setup().get().window.decorView
        root.waitForText("Back up and restore")
    }

    @Test
    fun `the link opens the backup menu`() {
        open()
        assertTrue(root.screenTexts().toString(), root.screenTexts().containsAll(listOf("Local", "Cloud")))
    }

    @Test
    fun `a subscriber's cloud device manager lists the account's devices from the backend`() {
        server.accounts["ada@mail.test"] = ReplacementBackend.Account("1", "Ada", "ada@mail.test", "pw", verified = true, token = "token-ada")
        UserSessionStore(component.keyValueStore()).setUserId("token-ada")
        val added = runBlocking { BackupBindings.desktopApi(component).addDevice("token-ada", "Pixel", "android-1", "14", "My phone", "android").last() }
        assertTrue(added is NetworkRequest.Success)
        app.subscriptionRepository = Subscribed

        open()
        root.clickText("Cloud")
        root.waitForText("Manage devices")
        root.clickText("Manage devices")
        root.waitForText("My phone")
        assertTrue(root.screenTexts().toString(), "Pixel" in root.screenTexts())
    }

    @Test
    fun `a cloud bookmarks backup made on the devices screen arrives at the backend`() {
        server.accounts["ada@mail.test"] = ReplacementBackend.Account("1", "Ada", "ada@mail.test", "pw", verified = true, token = "token-ada")
        UserSessionStore(component.keyValueStore()).setUserId("token-ada")
        val key = runBlocking(Dispatchers.IO) {
            val bookmarks = BackupBindings.bookmarks(component)
            val reading = bookmarks.storeItem(Category("c1", "Reading", false, false, BookmarkType.CUSTOM, 1, 1)).id
            bookmarks.saveAll(listOf(BookmarkItem("b1", "Docs", "https://example.org/docs", 1, 1, false, reading)))
            val added = BackupBindings.desktopApi(component).addDevice("token-ada", "Pixel", "android-1", "14", "My phone", "android").last()
            ((added as NetworkRequest.Success).value.deviceList.single() as BackupDevice).deviceKey
        }
        app.subscriptionRepository = Subscribed

        open()
        root.clickText("Cloud")
        root.waitForText("Bookmarks")
        root.clickText("Bookmarks")
        root.waitForText("Create backup")
        root.clickText("Create backup")
        root.waitForText("My phone")
        root.clickText("My phone")
        root.clickText("CREATE BACKUP")
        root.waitForText("Backing up your bookmarks to the cloud…")
        val dialogTexts = { ShadowDialog.getShownDialogs().flatMap { it.window!!.decorView.screenTexts() } }
        repeat(50) { if ("Success" !in dialogTexts()) root.waitForText("100%") }
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Success", "CONTINUE")))
        assertTrue(server.backupFiles.getValue("$key/bookmarks").contains("https://example.org/docs"))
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
