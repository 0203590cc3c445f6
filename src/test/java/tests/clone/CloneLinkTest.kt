package tests.clone

import tests.clickText
import tests.waitForText

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.di.AppSingletonComponent
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import transfer.TransferRole
import java.time.Duration

/** The clone, opened by its link: the first-run consent, then the choice of old or new phone, which starts the transfer. */
@RunWith(RobolectricTestRunner::class)
class CloneLinkTest {

    private lateinit var root: View

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLinkOpensTheConsentThenTheRoleChoiceAndTheOldPhoneStartsTheSendingTransfer() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/clone"))
        val resolved = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(link, 0)
        assertEquals(CloneMainActivity::class.java.name, resolved!!.activityInfo.name)
        val activity = Robolectric.buildActivity(CloneMainActivity::class.java, link).setup().get()
        root = activity.window.decorView

        waitFor("Continue")
        click("Continue")
        waitFor("Select the role of this phone")
        // Accepted, the consent records the module's use.
        val store = ((activity.application as App).component as AppSingletonComponent).keyValueStore()
        assertTrue(ModuleUsageTracker(store).isUsedInDays(ModuleType.CLONE, 1))
        click("Send")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CloneTransferActivity::class.java.name, started.component!!.className)
        assertEquals(TransferRole.SOURCE, started.getSerializableExtra("transfer_start_route_name"))
    }

    @Test
    fun onAWifiNetworkWithLocationTheNewPhoneStartsTheReceivingTransfer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(wifi).addCapability(it) }
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val activity = Robolectric.buildActivity(CloneMainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/clone"))).setup().get()
        root = activity.window.decorView

        click("Continue".also(::waitFor))
        click("Receive".also(::waitFor))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CloneTransferActivity::class.java.name, started.component!!.className)
        assertEquals(TransferRole.TARGET, started.getSerializableExtra("transfer_start_route_name"))
    }

    private fun waitFor(text: String) = root.waitForText(text)

    private fun click(label: String) = root.clickText(label)
}
