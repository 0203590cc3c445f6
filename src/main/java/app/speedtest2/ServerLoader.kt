/*
 * Loads speed-test servers as XML over Retrofit on an IO coroutine and reports them through a
 * Listener. Builder picks the server type, and fetchServers branches on it. The premium branch
 * reads the provider and servers from one response. Other types first await a provider request,
 * then load the public list. parseServers turns each server element into an STServer, with its
 * distance from the provider when both have coordinates.
 */
package app.speedtest2

import app.model2.ServersResponse
import backend.BackendRedirect
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import com.zalrozo.common.engine.model.STProvider
import com.zalrozo.common.engine.model.STServer
import com.zalrozo.common.engine.network.SpeedTestServices
import android.location.Location
import org.jsoup.select.Elements
import okhttp3.OkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import retrofit2.Retrofit

class ServerLoader(builder: Builder) {
    /**
     * Callbacks for one fetchServers run: onStart on the caller's thread, then onSuccess or
     * onError from an IO coroutine.
     */
    interface Listener {
        fun onStart()
        fun onSuccess(response: ServersResponse)
        fun onError(message: String)
    }

    companion object {
        /** The server list's host: the setting `speedtest.url`, else the replacement backend's (`backend.url`). */
        private val BASE_URL: String
            get() = (System.getProperty("speedtest.url") ?: System.getProperty(BackendRedirect.SETTING, "http://localhost")).trimEnd('/') + "/"
        private const val PUBLIC_TYPE = "public"
        private const val PREMIUM_TYPE = "premium"
    }

    /**
     * Read only in fetchServers. PUBLIC_TYPE and any unknown value both lead to the public list;
     * only PREMIUM_TYPE selects the premium list.
     */
    private var serverType = PUBLIC_TYPE

    class Builder {
        private var type = PUBLIC_TYPE

        fun getType(): String = type

        /**
         * Any string is accepted here; values other than the two constants act like PUBLIC_TYPE.
         */
        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun build(): ServerLoader = ServerLoader(this)
    }

    init {
        serverType = builder.getType()
    }

    private fun parseServers(elements: Elements, it: STProvider?): MutableList<STServer> {
        val servers = ArrayList<STServer>()
        elements.forEach { element ->
            val serverElements = element.expectFirst("server")
            var _url = serverElements.attr("url")
            if (!_url.contains("8080")) {
                _url = _url.replace(":80", ":8080")
            }
            val lat = serverElements.attr("lat")
            val lon = serverElements.attr("lon")
            val name = serverElements.attr("name")
            val sponsor = serverElements.attr("sponsor")
            val server = STServer(_url, lat, lon, name, sponsor)
            // Order matters: provider lat and lon go first, then the server's, matching the
            // distanceBetween arguments below.
            val coords = listOf(it?.lat, it?.lon, server.lat, server.lon).map { v -> v?.toDoubleOrNull() }
            if (it != null && coords.none { c -> c == null }) {
                // Latency is set only when a provider is known and every lat and lon on both sides
                // parses as a number. The division truncates, so 12345.6 gives 12.
                server.latency = (FloatArray(1).also { d -> Location.distanceBetween(coords[0]!!, coords[1]!!, coords[2]!!, coords[3]!!, d) }[0] / 1000).toInt()
            }
            servers.add(server)
        }
        return servers
    }

    fun fetchServers(listener: Listener) {
        listener.onStart()
        // This scope is not tied to any lifecycle, and the Listener is called from an IO thread,
        // so callers must switch threads before touching UI.
        CoroutineScope(Dispatchers.IO).launch {
            // Each call builds a new OkHttp client and Retrofit instance, so nothing is shared
            // between fetches.
            val okhttp = OkHttpClient.Builder().build()
            val retrofit = Retrofit.Builder().client(okhttp).baseUrl(BASE_URL).build()
            val services = retrofit.create(SpeedTestServices::class.java)
            val repository = SpeedTestRepository(services)
            if (serverType == PREMIUM_TYPE) {
                repository.observePremiumServers().catch { error ->
                    listener.onError(error.message.toString())
                }.collect {
                    if (it.isSuccessful) {
                        // A missing body is parsed as empty text, which yields no server elements
                        // and so reports "No servers found".
                        val document = Jsoup.parse(it.body()?.string() ?: "", "", Parser.xmlParser())
                        val client = document.selectFirst("client")
                        val provider =
                            STProvider(client?.attr("isp"), client?.attr("providerName"), client?.attr("lat"), client?.attr("lon"))
                        val elements = document.select("server")
                        if (elements.isEmpty()) {
                            listener.onError("No servers found")
                            // Returns only from this emission's lambda; the coroutine keeps going,
                            // and onSuccess is skipped for it.
                            return@collect
                        }
                        val servers = parseServers(elements, provider)
                        listener.onSuccess(ServersResponse(provider, servers))
                    } else {
                        // Non-2xx responses report the HTTP reason phrase rather than a parse
                        // error.
                        listener.onError(it.message().toString())
                    }
                }
            }
            else if (serverType == PUBLIC_TYPE) {
                var provider: STProvider? = null
                // The provider stays null when its request fails
                provider = CoroutineScope(Dispatchers.IO).async {
                    repository.observeProviders().catch {
                        // Any error from the provider flow is swallowed, so the server list still
                        // loads, just without distances.
                        provider = null
                    }.collect {
                        provider = if (it.isSuccessful) {
                            val document = Jsoup.parse(it.body()?.string() ?: "", "", Parser.xmlParser())
                            val client = document.selectFirst("client")
                            STProvider(
                                client?.attr("isp"),
                                client?.attr("isp"),
                                client?.attr("lat"),
                                client?.attr("lon")
                            )
                        } else {
                            null
                        }
                    }
                    provider
                }.await()
                // Errors from the server flow reach onError; error.message may be null, and
                // toString then gives "null".
                repository.observePublicServers().catch { error ->
                    listener.onError(error.message.toString())
                }.collect {
                    if (it.isSuccessful) {
                        val document = Jsoup.parse(it.body()?.string() ?: "", "", Parser.xmlParser())
                        val client = document.selectFirst("client")
                        val elements = document.select("server")
                        if (elements.isEmpty()) {
                            listener.onError("No servers found")
                            return@collect
                        }
                        // With a null provider, parseServers leaves every latency unset.
                        val servers = parseServers(elements, provider)
                        listener.onSuccess(ServersResponse(provider, servers))
                    } else {
                        listener.onError(it.message().toString())
                    }
                }
            } else {
                var provider: STProvider? = null
                provider = CoroutineScope(Dispatchers.IO).async {
                    repository.observeProviders().catch {
                        provider = null
                    }.collect {
                        provider = if (it.isSuccessful) {
                            val document = Jsoup.parse(it.body()?.string() ?: "", "", Parser.xmlParser())
                            val client = document.selectFirst("client")
                            STProvider(
                                client?.attr("isp"),
                                client?.attr("isp"),
                                client?.attr("lat"),
                                client?.attr("lon")
                            )
                        } else {
                            null
                        }
                    }
                    provider
                }.await()

                repository.observePublicServers().catch { error ->
                    listener.onError(error.message.toString())
                }.collect {
                    if (it.isSuccessful) {
                        val document = Jsoup.parse(it.body()?.string() ?: "", "", Parser.xmlParser())
                        val client = document.selectFirst("client")
                        val elements = document.select("server")
                        if (elements.isEmpty()) {
                            listener.onError("No servers found")
                            return@collect
                        }
                        val servers = parseServers(elements, provider)
                        listener.onSuccess(ServersResponse(provider, servers))
                    } else {
                        listener.onError(it.message().toString())
                    }
                }
            }
        }
    }
}
