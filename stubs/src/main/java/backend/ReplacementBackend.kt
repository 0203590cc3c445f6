// Stand-in for the app's backend (the *.example hosts), which can't be had here: a small HTTP
// server on loopback that serves the endpoints the app's client calls and keeps what it is sent.
// Start it, then point the client at it with the setting backend.url (see BackendRedirect):
//   val server = ReplacementBackend().start(); System.setProperty(BackendRedirect.SETTING, server.url)
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class ReplacementBackend {

    /** One request as the server received it. */
    data class Received(
        val method: String,
        val host: String?,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
    ) {
        /** The form fields of a url-encoded body. */
        val form: Map<String, String> get() = parseForm(body)
    }

    /** Everything the server was sent, oldest first. */
    val received = CopyOnWriteArrayList<Received>()

    /** The configuration document served to the app (JSON, in the backend's field names). */
    @Volatile
    var configuration: String = """{"ad_limitations":{"action":3,"cache_ad":true,"time":60},""" +
        """"mediation":{"default":{"banner":null,"rewarded":null,"static_interstitial":null,"native":null}},""" +
        """"notifications":{"intervalMultiplier":1.0},"flags":{"others":{}},"country":{"code":"US","tier":"1"}}"""

    /** The web pages served by content type (privacy, terms, faq, ...). */
    val webContent = mutableMapOf<String, String>()

    private var server: HttpServer? = null

    val url: String get() = "http://localhost:${server!!.address.port}"

    fun start(): ReplacementBackend {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val request = Received(
            method = exchange.requestMethod,
            host = exchange.requestHeaders.getFirst("X-Backend-Host"),
            path = exchange.requestURI.path,
            query = parseForm(exchange.requestURI.rawQuery.orEmpty()),
            headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") },
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
        )
        received += request
        val (status, body) = when (request.path) {
            "/AppVersionHandler/configuration.php" -> 200 to configuration
            "/AppVersionHandler/web_content_render.php" -> {
                val type = request.query["content_type"].orEmpty()
                val page = webContent[type]
                if (page == null) 404 to """{"success":0,"description":"no content for $type"}"""
                else 200 to """{"success":1,"description":${quote(page)}}"""
            }
            "/AppVersionHandler/ads_logger.php" -> {
                val user = request.form["unique_user_id"].orEmpty()
                200 to """{"success":1,"unique_user_id":${quote(user)},"description":"events stored"}"""
            }
            "/service/api/T/service_error_logs.php" -> 200 to """{"success":1,"des":"feedback stored"}"""
            else -> 404 to """{"success":0,"description":"not served: ${request.path}"}"""
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private companion object {
        fun parseForm(text: String): Map<String, String> =
            text.split('&').filter { it.isNotEmpty() }.associate {
                val name = it.substringBefore('=')
                URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }

        fun quote(text: String): String = buildString {
            append('"')
            for (c in text) when (c) {
                '"' -> append("\\\"")
                '\\' -> append("\\\\")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> if (c < ' ') append("\\u%04x".format(c.code)) else append(c)
            }
            append('"')
        }
    }
}
