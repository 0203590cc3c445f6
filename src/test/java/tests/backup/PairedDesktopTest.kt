package tests.backup

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.billing.Product
import app.billing.SubscriptionResult
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.backup.restore.ui.activity.BackupActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.clickText
import tests.waitForText
import subscription.SubscriptionRepository

/** With the desktop backup switched on, a subscriber's Windows option opens the desktop paired earlier. */
@RunWith(RobolectricTestRunner::class)
class PairedDesktopTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `the Windows option opens the paired desktop`() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val component = app.component as AppSingletonComponent
        component.experiments().setConfigurations(mapOf(ModuleType.DEFAULT to mapOf("show_windows_backup" to true)))
        app.subscriptionRepository = object : SubscriptionRepository {
            override fun init() {}
            override fun endConnection() {}
            override fun observeState(): Flow<SubscriptionResult> = emptyFlow()
            override fun isConnected() = true
            override fun observePurchases(): Flow<SubscriptionResult> = emptyFlow()
            override fun observeProducts(): Flow<List<Product>> = emptyFlow()
        }
        // What pairing by the desktop's activation code stores.
        component.keyValueStore().apply {
            store("desktop_device_id", "pc-1")
            store("desktop_pair_secret", "secret-1")
            store("desktop_device_name", "Office PC")
        }
        val root = Robolectric.buildActivity(BackupActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/backup-restore"))).setup().get().window.decorView
        root.waitForText("Windows")
        root.clickText("Windows")
        root.waitForText("Office PC")
    }
}
