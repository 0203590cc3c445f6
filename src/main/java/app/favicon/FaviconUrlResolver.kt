package app.favicon

import app.core.dispatch.DispatcherProvider
import app.repository5.Verifier
import backend.BackendRedirect
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import java.net.URI

class FaviconUrlResolver (
    private val dispatcher: DispatcherProvider,
) : Verifier {

    override suspend fun verify(url: String): String {
        val url = ensureScheme(url)
        if (isStoreUrl(url)) {
            fetchOgImage(url)?.let { ogImage ->
                return ogImage
            }
        }
        return "${faviconService()}/s2/favicons?sz=64&domain_url=${toOrigin(url)}"
    }

    suspend fun fetchOgImage(url: String) = withContext(dispatcher.io) {
        try {
            val img = Jsoup.connect(url)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36")
                .get()
                .select("meta[property=og:image]")
                .attr("content")
            // A page without the tag gives an empty attribute, turned into null so verify falls
            // back to the favicon service.
            img.ifEmpty { null }
        } catch (e: Exception) {
            // Network and parse failures also become null, with the same fallback.
            null
        }
    }

    fun toOrigin(url: String): String {
        return try {
            val uri = URI(url)
            "${uri.scheme}://${uri.host}"
        } catch (e: Exception) {
            // An address URI can't parse is passed on whole.
            url
        }
    }

    /** The favicon service's host: the setting `favicon.url`, else the replacement backend's (`backend.url`). */
    private fun faviconService(): String =
        (System.getProperty("favicon.url") ?: System.getProperty(BackendRedirect.SETTING, "http://localhost")).trimEnd('/')

    fun isStoreUrl(url: String): Boolean {
        // A case-sensitive substring match anywhere in the address, not only in the host.
        return url.contains("play.google.com", ignoreCase = false) ||
                url.contains("apps.apple.com", ignoreCase = false)
    }

    fun ensureScheme(url: String) = if (url.startsWith("http")) {
        url
    } else {
        "https://$url"
    }
}
