/*
 * Describes five connection situations, each carrying the last IP address and Wi-Fi SSID, both
 * nullable.
 */
package app.transfer5

/**
 * Sealed, so a when over it is exhaustive across these five data classes without an else branch.
 */
sealed interface ConnectionState {
    data class Connected(
        val lastIpAddress: String?,
        val lastWifiSsid: String?
    ) : ConnectionState

    data class NoNetworkConnected(
        val lastIpAddress: String?,
        val lastWifiSsid: String?
    ) : ConnectionState

    data class Reconnecting(
        val lastIpAddress: String?,
        val lastWifiSsid: String?
    ) : ConnectionState

    data class IpAddressChanged(
        val lastIpAddress: String?,
        val lastWifiSsid: String?
    ) : ConnectionState

    data class ConnectedWithDifferentNetwork(
        val lastIpAddress: String?,
        val lastWifiSsid: String?
    ) : ConnectionState
}
