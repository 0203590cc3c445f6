package parts.p02

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import parts.clickText
import parts.waitForText
import search.field.StartRoute
import showcase.ShowCaseChecker
import java.time.Duration

/**
 * The share transfer as the receiver: it opens at the choice of how to receive, nearby or remotely; nearby, on a Wi-Fi
 * network with location on, it waits for the sender with its QR code and passcode.
 */
@RunWith(RobolectricTestRunner::class)
class ShareTransferReceiveTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theReceiverChoosesNearbyAndWaitsForTheSender() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(wifi).addCapability(it) }
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        ShowCaseChecker(app).markShown("ShareReceiverChooseNetworkIntro")  // the tips were seen on an earlier visit
        val receive = Intent(ApplicationProvider.getApplicationContext(), ShareTransferActivity::class.java)
            .putExtra("transfer_start_route_name", StartRoute.CHOOSE_NETWORK)
            .putExtra("is_sender_key", false)
        val root = Robolectric.buildActivity(ShareTransferActivity::class.java, receive).setup().get().window.decorView

        root.waitForText("How do you want to receive?")
        root.waitForText("Receive nearby")
        root.waitForText("Receive remotely")

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // the buttons take one tap a second
        root.clickText("Receive nearby")
        root.waitForText("QR code")
        root.waitForText("Passcode")
    }
}
