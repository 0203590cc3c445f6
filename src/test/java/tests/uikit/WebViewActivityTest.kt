package tests.uikit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import app.resources3.ViewIds
import backend.BackendRedirect
import backend.ReplacementBackend
import com.zalrozo.common.ui.screen.activities.internal.WebViewActivity
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server, pointed = false)

    private fun open(title: String, url: String): WebViewActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = with(WebViewActivity.Launcher) { caller.createIntent(title, url) }
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun `the page opens from its intent and mail and phone links leave for SENDTO and DIAL`() {
        val page = open("Privacy policy", "https://example.com/privacy.html")
        val webView = page.requireViewById<WebView>(ViewIds.webView)
        assertEquals("Privacy policy", page.requireViewById<TextView>(ViewIds.title).text.toString())
        assertEquals("https://example.com/privacy.html", shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:help@example.com")))
        val mail = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:help@example.com"), mail.data)

        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:+100200")))
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).nextStartedActivity.action)

        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.com/faq.html")))
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun `a TLS failure on a named page shows that page fetched from the backend`() {
        System.setProperty(BackendRedirect.SETTING, server.url)
        server.webContent["terms"] = "<p>Terms text</p>"
        val page = open("Terms", "https://example.com/legal/terms.html")
        val webView = page.requireViewById<WebView>(ViewIds.webView)

        shadowOf(webView).webViewClient.onReceivedSslError(webView, null, null)
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals("<p>Terms text</p>", shadowOf(webView).lastLoadDataWithBaseURL.data)
        assertEquals("terms", server.received.last().query["content_type"])
    }

    @Test(expected = IllegalArgumentException::class)
    fun `a blank address is refused before the page starts`() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        with(WebViewActivity.Launcher) { caller.createIntent("FAQ", " ") }
    }
}
