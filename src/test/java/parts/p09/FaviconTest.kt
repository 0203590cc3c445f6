package parts.p09

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.bookmarks.category.FaviconCategoryItemMapper
import app.dispatch3.DispatcherProvider
import app.favicon.FaviconUrlResolver
import coil.Coil
import coil.request.ImageRequest
import com.sun.net.httpserver.HttpServer
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A bookmark's favicon comes from the favicon service the setting `favicon.url` names, here a loopback server. */
@RunWith(RobolectricTestRunner::class)
class FaviconTest {

    private val requests = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() {
        System.clearProperty("favicon.url")
        server.stop(0)
    }

    @Test
    fun bookmarkFaviconIsFetchedFromTheConfiguredService() {
        val service = "http://${server.address.hostString}:${server.address.port}"
        System.setProperty("favicon.url", service)
        val bookmark = BookmarkItem("b1", "Docs", "example.org/docs", 1L, 2L, false, "default")

        val item = runBlocking(Dispatchers.IO) {
            FaviconCategoryItemMapper(FaviconUrlResolver(DispatcherProvider())).loadAll(listOf(bookmark)).single()
        }
        assertEquals("$service/s2/favicons?sz=64&domain_url=https://example.org", item.favUrl)

        val app = ApplicationProvider.getApplicationContext<Application>()
        // The app's image loader (the one its screens use) fetches the icon.
        Coil.imageLoader(app).enqueue(ImageRequest.Builder(app).data(item.favUrl).build())
        val deadline = System.currentTimeMillis() + 5000
        while (requests.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(requests.toString(), requests.contains("/s2/favicons?sz=64&domain_url=https://example.org"))
    }
}
