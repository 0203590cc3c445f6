package app.speedtest2

import app.model2.ServersResponse
import backend.BackendRedirect
import cf0.g_2
import com.zalrozo.common.engine.model.STProvider
import com.zalrozo.common.engine.model.STServer
import com.zalrozo.common.engine.network.SpeedTestServices
import com.google.android.gms.maps.model.LatLng
import d90.b_2
import df0.c_2
import okhttp3.OkHttpClient
import kotlinx.coroutines.Dispatchers
import ld0.i_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import od0.h_2
import retrofit2.Retrofit

class ServerLoader(builder: Builder) {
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

    private var serverType = PUBLIC_TYPE

    class Builder {
        private var type = PUBLIC_TYPE

        fun getType(): String = type

        /**
         * Any string is accepted. Only "premium" and "public" select their own branches.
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

    private fun parseServers(elements: c_2, it: STProvider?): List<STServer> {
        val servers = ArrayList<STServer>()
        elements.forEach { element ->
            val serverElements = element.F0("server")
            var _url = serverElements.a("url")
            if (!_url.contains("8080")) {
                _url = _url.replace(":80", ":8080")
            }
            val lat = serverElements.a("lat")
            val lon = serverElements.a("lon")
            val name = serverElements.a("name")
            val sponsor = serverElements.a("sponsor")
            val server = STServer(_url, lat, lon, name, sponsor)
            if (it != null) {
                // Latency is set only when a provider is known; a null lat or lon on either side
                // throws here. The division truncates, so 12345.6 gives 12.
                server.latency = (b_2.b(LatLng(it.lat!!.toDouble(), it.lon!!.toDouble()), LatLng(server.lat!!.toDouble(), server.lon!!.toDouble()))/1000).toInt()
            }
            servers.add(server)
        }
        return servers
    }

    fun fetchServers(listener: Listener) {
        // onStart is called before any request is made, and always before onSuccess or onError.
        listener.onStart()
        CoroutineScope(Dispatchers.IO).launch {
            val okhttp = OkHttpClient.Builder().build()
            val retrofit = Retrofit.Builder().client(okhttp).baseUrl(BASE_URL).build()
            val services = retrofit.create(SpeedTestServices::class.java)
            val repository = SpeedTestRepository(services)
            // Premium reads the provider from the same response as the servers. Public and any
            // other type fetch the provider in a separate request first.
            if (serverType == PREMIUM_TYPE) {
                h_2.f(repository.observePremiumServers()) { error ->
                    listener.onError(error.message.toString())
                }.collect {
                    if (it.isSuccessful) {
                        val document = ye0.c_2.c(it.body()?.string(), g_2.i())
                        val client = document.F0("client")
                        val provider =
                            STProvider(client.a("isp"), client.a("providerName"), client.a("lat"), client.a("lon"))
                        val elements = document.l0("server")
                        // An empty list is reported as an error rather than as a success with no
                        // servers. return@collect ends only the handling of this emission.
                        if (elements.isEmpty()) {
                            listener.onError("No servers found")
                            return@collect
                        }
                        val servers = parseServers(elements, provider)
                        listener.onSuccess(ServersResponse(provider, servers))
                    } else {
                        // A non-successful HTTP response is reported with its status message, not
                        // its body.
                        listener.onError(it.message().toString())
                    }
                }
            }
            else if (serverType == PUBLIC_TYPE) {
                // This provider is passed to parseServers and ServersResponse below, so when it is
                // null no server gets a latency.
                var provider: STProvider? = null
                // The provider stays null when its request fails
                provider = i_2.b(CoroutineScope(Dispatchers.IO)) {
                    // A failed provider request clears the provider instead of reporting to the
                    // listener, so the server list still loads.
                    h_2.f(repository.observeProviders()) {
                        provider = null
                    }.collect {
                        provider = if (it.isSuccessful) {
                            val document = ye0.c_2.c(it.body()?.string(), g_2.i())
                            val client = document.F0("client")
                            STProvider(
                                client.a("isp"),
                                client.a("isp"),
                                client.a("lat"),
                                client.a("lon")
                            )
                        } else {
                            null
                        }
                    }
                    provider
                }.m()
                h_2.f(repository.observePublicServers()) { error ->
                    listener.onError(error.message.toString())
                }.collect {
                    if (it.isSuccessful) {
                        val document = ye0.c_2.c(it.body()?.string(), g_2.i())
                        val client = document.F0("client")
                        val elements = document.l0("server")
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
            } else {
                // Types other than "public" and "premium" take this path, which does the same work
                // as the public branch.
                var provider: STProvider? = null
                provider = i_2.b(CoroutineScope(Dispatchers.IO)) {
                    h_2.f(repository.observeProviders()) {
                        provider = null
                    }.collect {
                        provider = if (it.isSuccessful) {
                            val document = ye0.c_2.c(it.body()?.string(), g_2.i())
                            val client = document.F0("client")
                            STProvider(
                                client.a("isp"),
                                client.a("isp"),
                                client.a("lat"),
                                client.a("lon")
                            )
                        } else {
                            null
                        }
                    }
                    provider
                }.m()

                h_2.f(repository.observePublicServers()) { error ->
                    listener.onError(error.message.toString())
                }.collect {
                    if (it.isSuccessful) {
                        val document = ye0.c_2.c(it.body()?.string(), g_2.i())
                        val client = document.F0("client")
                        val elements = document.l0("server")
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
