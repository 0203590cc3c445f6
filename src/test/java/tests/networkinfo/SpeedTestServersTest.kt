package tests.networkinfo

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import app.model2.ServersResponse
import app.network.NetworkProviders
import app.network2.WifiInfoProvider
import app.speedtest2.ServerLoader
import app.speedtest3.PremiumServerSource
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import osversion.OsVersionChecker
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The speed test's server lists, from the host the setting `speedtest.url` names (here a server on loopback). */
@RunWith(RobolectricTestRunner::class)
class SpeedTestServersTest {

    private val client = """<client ip="127.0.0.1" isp="Loop ISP" providerName="Loopnet" lat="52.52" lon="13.40"/>"""
    private var publicServers = "<servers><server url=\"http://127.0.0.1/a/upload.php\" lat=\"48.14\" lon=\"11.58\" name=\"Munich\" sponsor=\"M\"/></servers>"

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        fun serve(path: String, body: () -> String) = createContext(path) { exchange ->
            val bytes = body().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        serve("/speedtest-config.php") { "<settings>$client</settings>" }
        serve("/speedtest-servers-static.php") { "<settings>$publicServers</settings>" }
        serve("/speedtest-servers-premium.php") {
            "<settings>$client<servers><server url=\"http://127.0.0.1/speedtest/upload.php\" lat=\"50.11\" lon=\"8.68\" name=\"Frankfurt\" sponsor=\"F\"/></servers></settings>"
        }
        start()
    }

    init {
        System.setProperty("speedtest.url", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        System.clearProperty("speedtest.url")
        server.stop(0)
    }

    @Test
    fun thePremiumServerIsTheOneToTestAgainst() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val wifi = WifiInfoProvider(context.getSystemService(WifiManager::class.java)!!, OsVersionChecker(),
            context.getSystemService(ConnectivityManager::class.java)!!)

        val provider = PremiumServerSource(wifi).fetchPremiumServer() as NetworkProviders.Provider

        assertEquals(listOf("Loopnet", "Frankfurt", "http://127.0.0.1/speedtest/"),
            listOf(provider.provider, provider.location, provider.speedTestUrl))
    }

    @Test
    fun publicServersAreRankedByTheirDistanceFromTheClientAndAnEmptyListIsAnError() {
        val servers = fetch().getNow(null) as ServersResponse
        val munich = servers.servers!!.single()
        assertEquals("Loop ISP", servers.provider!!.isp)
        // Berlin to Munich is about 504 km.
        assertEquals(504.0, munich.latency.toDouble(), 3.0)

        publicServers = "<servers/>"
        assertEquals("No servers found", fetch().getNow(null))
    }

    /** The public list's answer: the response, or the error's text. */
    private fun fetch(): CompletableFuture<Any> = CompletableFuture<Any>().also { answer ->
        ServerLoader.Builder().setType("public").build().fetchServers(object : ServerLoader.Listener {
            override fun onStart() {}
            override fun onSuccess(response: ServersResponse) { answer.complete(response) }
            override fun onError(message: String) { answer.complete(message) }
        })
        answer.get(10, TimeUnit.SECONDS)
    }
}
