package tests.networkinfo

import app.network.SpeedEvents
import app.network.SpeedInfo
import app.speedtest3.SpeedTest
import app.speedtest3.SpeedTester
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The download and upload measurements against a test server on this machine. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestDownloadTest {

    private val requests = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/random4000x4000.jpg") { exchange ->
            requests.incrementAndGet()
            val image = ByteArray(1_000_000)
            exchange.sendResponseHeaders(200, image.size.toLong())
            exchange.responseBody.use { it.write(image) }
        }
        createContext("/upload.php") { exchange ->
            exchange.requestBody.use { it.readBytes() }
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun measuresTheMegabitsDownloadedFromTheServer() = runBlocking {
        val events = SpeedTest().measure("http://127.0.0.1:${server.address.port}/").toList()

        assertEquals(listOf(SpeedEvents.Started, SpeedEvents.Progress(0.0)), events.take(2))
        // Four parallel downloads of 1 MB each over at least ten seconds: at most 32 Mbit / 10 s,
        // less when a loaded machine overshoots the time limit.
        assertEquals(4, requests.get())
        val result = (events.last() as SpeedEvents.Progress).value
        assertTrue("$result", result in 2.0..3.3)
    }

    @Test
    fun theUploadEndsWithItsAverageSpeed() = runBlocking {
        val events = SpeedTester().measure("http://127.0.0.1:${server.address.port}/upload.php").toList()

        val result = events.last()
        assertTrue("$result", result is SpeedInfo.Speed && result.value > 0.0)
    }
}
