package tests.networkinfo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import app.connectivity.Availability
import app.core.dispatch.DispatcherProvider
import app.network.NetworkType
import app.network2.ConnectivityStatusMonitor
import app.network2.NetworkStatusFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectivityStatusTest {

    private val connectivityManager =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
    private val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }
    private val wifi = ShadowNetwork.newInstance(7)

    private fun startMonitor(): Pair<ConnectivityStatusMonitor, ConnectivityManager.NetworkCallback> {
        shadowOf(connectivityManager).clearAllNetworks()
        val monitor = ConnectivityStatusMonitor(NetworkStatusFlow(connectivityManager, dispatchers), connectivityManager, dispatchers)
        val deadline = System.currentTimeMillis() + 5_000
        while (shadowOf(connectivityManager).networkCallbacks.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return monitor to shadowOf(connectivityManager).networkCallbacks.single()
    }

    private fun connectValidatedWifi() {
        shadowOf(connectivityManager).addNetwork(
            wifi,
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivityManager).setNetworkCapabilities(wifi, capabilities)
    }

    @Test
    fun aValidatedWifiNetworkShowsAsAvailableWifi() = runBlocking {
        val (monitor, callback) = startMonitor()
        connectValidatedWifi()

        callback.onAvailable(wifi)

        withTimeout(5_000) {
            assertEquals(Availability.AVAILABLE, monitor.remoteDevice.first())
            assertEquals(NetworkType.WIFI, monitor.localDevice.first())
        }
        assertEquals(true, monitor.isConnected())
    }

    @Test
    fun losingTheLastNetworkShowsAsUnavailable() = runBlocking {
        val (monitor, callback) = startMonitor()

        callback.onLost(wifi)

        withTimeout(5_000) {
            assertEquals(Availability.UNAVAILABLE, monitor.remoteDevice.first())
            assertEquals(NetworkType.UNKNOWN, monitor.localDevice.first())
        }
    }

    @Test
    fun aNetworkNotYetValidatedHasNoType() {
        val (monitor, _) = startMonitor()
        connectValidatedWifi()
        val unvalidated = ShadowNetworkCapabilities.newInstance()
        shadowOf(unvalidated).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(unvalidated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(wifi, unvalidated)

        assertEquals(NetworkType.UNKNOWN, monitor.getNetworkType(wifi))
        assertEquals(false, monitor.isConnected())
    }
}
