/*
 * Turns a callback-based server loader, configured with type "premium", into a suspend call that
 * yields the first returned server as a provider, or null. Each listener path that ends the work
 * resumes the suspended caller once: success with a usable server builds the provider, while an
 * empty list, a missing URL or an error all give null. onStart does not resume, so the caller
 * stays suspended until success or error arrives.
 */
package app.speedtest3

import app.model2.ServersResponse
import app.network.NetworkProviders
import app.repository5.NetworkHelper
import app.speedtest2.ServerLoader
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class PremiumServerSource(
    private val networkHelper: NetworkHelper
) : ServerInformationProvider {

    override suspend fun fetchPremiumServer(): NetworkProviders.Provider? =
        suspendCancellableCoroutine { cont ->
            ServerLoader.Builder()
                .setType("premium")
                .build()
                .fetchServers(object : ServerLoader.Listener {

                    override fun onStart() {
                        // No-op
                    }

                    override fun onSuccess(servers: ServersResponse) {
                        val provider = servers.provider
                        val list = servers.servers

                        // Only the first server is used; a null or empty list gives null.
                        val premium = list?.firstOrNull()

                        if (premium == null) {
                            cont.resume(null)
                            return
                        }

                        // The return leaves onSuccess right after resuming, so the continuation is
                        // not resumed a second time.
                        val full = premium.url ?: run {
                            cont.resume(null)
                            return
                        }

                        val ss = full
                            .replace(
                                full.split("/").last(),
                                ""
                            )

                        // A missing ssid, provider name or server name is shown as "--".
                        cont.resume(
                            NetworkProviders.Provider(
                                networkHelper.ssid ?: "--",
                                provider?.providerName ?: "--",
                                premium.name ?: "--",
                                ss
                            )
                        )
                    }

                    // The error text is discarded and the caller only sees null.
                    override fun onError(error: String) {
                        cont.resume(null)
                    }
                })
        }
}
