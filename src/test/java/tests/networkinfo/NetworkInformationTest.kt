package tests.networkinfo

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import backend.BackendRedirect
import backend.ReplacementBackend
import com.zalrozo.network.information.ui.activity.NetworkInformationActivity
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/** Network information, opened by its link on a phone held upright, on a Wi-Fi network, with the replacement backend on loopback. */
@Config(qualifiers = "w360dp-h800dp-port")
@RunWith(RobolectricTestRunner::class)
class NetworkInformationTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    private val backend = ReplacementBackend()
    @get:Rule val serverRule = backendRule(backend, pointed = false)

    @After
    fun stop() {
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty("speedtest.ping.host")
    }

    @Test
    fun theLinkOpensTheConsentAndContinueShowsTheWifiConnection() {
        val screen = openNetworkInformation()

        screen.waitFor("HomeNet")
        screen.waitFor(WIFI_ADDRESS)
        screen.waitFor("5 GHz")
        screen.waitFor("WPA2")
        screen.waitFor("Your device is connected to a fast network")
        screen.waitFor("Your device is connected to a secure network")
    }

    @Test
    fun theSpeedTestMeasuresTheDownloadThenUploadsToTheBackendsServer() {
        System.setProperty("speedtest.ping.host", "127.0.0.1")
        val screen = openNetworkInformation()

        screen.click("Speed Test")
        screen.waitFor("Replacement backend")
        screen.click("START TEST")
        val shown = screen.waitUntil("a download speed") { texts -> texts.any { it.endsWith(" Mbps") && mbps(it) > 0.0 } }
        // The upload follows the download's ten seconds, posting to the server's upload.php on loopback.
        letAppRunUntil("an upload request", seconds = 90) {
            backend.received.any { it.method == "POST" && it.path == "/speedtest/upload.php" }
        }
        screen.click("STOP TEST")

        screen.waitFor("Your connection is best for")
        assertTrue(backend.received.any { it.path == "/speedtest/random4000x4000.jpg" })
        assertTrue(shown.toString(), shown.any { it.endsWith(" Mbps") && mbps(it) > 0.0 })

        // Continue, with no ad to show, goes back to the connection.
        screen.click("CONTINUE")
        screen.waitFor("Network name")
    }

    @Test
    fun dataUsageListsTheInstalledAppsOnceUsageAccessIsGranted() {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val screen = openNetworkInformation()

        screen.click("Data Usage")

        screen.waitFor("Sort by size")
        screen.waitFor(app.applicationInfo.loadLabel(app.packageManager).toString())
    }

    @Test
    fun anOpenWifiOnTheSlowBandGetsBothWarnings() {
        val screen = openNetworkInformation(frequency = 2437, securityType = WifiInfo.SECURITY_TYPE_OPEN)

        screen.waitFor("2.4 GHz")
        screen.waitFor("Your device is on a 2.4 GHz network; a 5 GHz network is faster.")
        screen.waitFor("Encryption is not enabled on this network")
    }

    @Test
    fun theSpeedTestNeedsAConnectionAndAServer() {
        val offline = openNetworkInformation(validated = false)
        offline.click("Speed Test")
        offline.waitFor("You are not connected to a network")

        // A server list that can't be had: the speed test says so instead of starting.
        System.setProperty("speedtest.url", "http://127.0.0.1:9")
        try {
            val screen = openNetworkInformation()
            screen.click("Speed Test")
            screen.waitFor("Something went wrong")
        } finally {
            System.clearProperty("speedtest.url")
        }
    }

    private fun mbps(text: String) = text.removeSuffix(" Mbps").toDoubleOrNull() ?: 0.0

    /** Runs the main looper (as the screen's waits do) until [done], for at most [seconds] of real time. */
    private fun letAppRunUntil(what: String, seconds: Long, done: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (!done()) {
            if (System.nanoTime() > end) throw AssertionError("$what not seen in $seconds s; received: ${backend.received.map { it.path }}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /** Opens the link, passes the first-run consent and lets the Wi-Fi connection come up. */
    private fun openNetworkInformation(
        frequency: Int = 5180,
        securityType: Int = WifiInfo.SECURITY_TYPE_PSK,
        validated: Boolean = true,
    ): Screen {
        System.setProperty(BackendRedirect.SETTING, backend.url)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val network = joinWifi("HomeNet", frequency, securityType, validated)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/network_information"))
        assertEquals(NetworkInformationActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val screen = Screen(Robolectric.buildActivity(NetworkInformationActivity::class.java, link).setup().get().window.decorView)
        screen.waitFor("Continue")
        screen.click("Continue")
        screen.waitFor("Network name")
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        return screen
    }

    /**
     * The device on this Wi-Fi network only, of that name, band and security (validated or not), with the address
     * [WIFI_ADDRESS] on it; returns the network.
     */
    private fun joinWifi(ssid: String, frequency: Int, securityType: Int, validated: Boolean): android.net.Network {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setFrequency(frequency)
        WifiInfo::class.java.getMethod("setCurrentSecurityType", Int::class.javaPrimitiveType).invoke(info, securityType)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)

        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        val network = connectivity.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        val link = LinkProperties()
        link.addLinkAddress(LinkAddress("$WIFI_ADDRESS/24"))
        shadowOf(connectivity).setLinkProperties(network, link)
        connectivity.allNetworks.filter { it != network }.forEach { shadowOf(connectivity).removeNetwork(it) }
        return network
    }

    private companion object {
        const val WIFI_ADDRESS = "192.168.1.23"
    }
}
