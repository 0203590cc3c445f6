package tests.bookmarks

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tests.bookmarks.BookmarkWindows.click
import tests.bookmarks.BookmarkWindows.type
import tests.bookmarks.BookmarkWindows.waitFor
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * On a phone in portrait, the category's items screen asks the favicon service (the setting `favicon.url`, here on
 * loopback) for each link's icon. (Robolectric's default screen, 320x470dp, is compact both ways, which the app's
 * window rule takes for a phone in landscape, whose items layout shows the category's icon instead.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class BookmarkFaviconTest {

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
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty("favicon.url")
        server.stop(0)
    }

    @Test
    fun theItemsScreenRequestsTheLinksFavicon() {
        System.setProperty("favicon.url", "http://${server.address.hostString}:${server.address.port}")
        Robolectric.buildActivity(BookmarksActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/bookmarks"))).setup()
        waitFor("Continue")
        click("Continue")
        waitFor("Add bookmark")
        click("Add bookmark")
        waitFor("SAVE")
        type(0, "docs")
        type(1, "https://example.org/docs")
        click("SAVE")
        waitFor("SAVE", gone = true)
        waitFor("Docs")

        repeat(100) {
            if (requests.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }
        assertTrue(requests.toString(), "/s2/favicons?sz=64&domain_url=https://example.org" in requests)
    }
}
