package app.speedtest3

import app.network.NetworkProviders

/** Finds the premium speed test server: the provider to test against, or null when there is none. */
interface ServerInformationProvider {
    suspend fun fetchPremiumServer(): NetworkProviders.Provider?
}
