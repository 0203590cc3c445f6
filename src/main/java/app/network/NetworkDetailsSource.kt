package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import app.repository5.NetworkHelper

/** The current connection: Wi-Fi name, band, this device's address and the Wi-Fi's security. */
class NetworkDetailsSource(
    private val wifi: NetworkHelper,
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager,
) {
    fun load(): NetworkClass {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) {
            return NetworkClass(null, null, null, wifi.ipAddress.takeIf { it.isNotEmpty() })
        }
        val info = wifiManager.connectionInfo
        val band = when (info?.frequency ?: 0) {
            in 4915..5825 -> "5 GHz"
            in 5925..7125 -> "6 GHz"
            in 2400..2500 -> "2.4 GHz"
            else -> null
        }
        return NetworkClass(band, info?.let(::encryption), wifi.ssid, wifi.ipAddress.takeIf { it.isNotEmpty() })
    }

    /** The security of the joined Wi-Fi, null for an open one or where the system doesn't tell. */
    private fun encryption(info: WifiInfo): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null
        return when (info.currentSecurityType) {
            WifiInfo.SECURITY_TYPE_WEP -> "WEP"
            WifiInfo.SECURITY_TYPE_PSK -> "WPA2"
            WifiInfo.SECURITY_TYPE_SAE -> "WPA3"
            WifiInfo.SECURITY_TYPE_OWE -> "OWE"
            WifiInfo.SECURITY_TYPE_EAP, WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE,
            WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE_192_BIT -> "WPA-Enterprise"
            else -> null
        }
    }
}
