/*
 * Reads Wi-Fi details for NetworkHelper from WifiManager's connection info and the active
 * network's link properties, with SSID handling depending on the OS version.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import app.platform.OsVersionChecker
import app.repository5.NetworkHelper
import java.net.Inet4Address

class WifiInfoProvider(
    private val wifiManager: WifiManager,
    private val osVersionChecker: OsVersionChecker,
    private val connectivityManager: ConnectivityManager
) : NetworkHelper {

    override fun getBssid(): String? {
        return if (osVersionChecker.isAtLeastQ()) {
            // From Q on, this uses the BSSID of the currently connected network.
            wifiManager.connectionInfo.bssid
        } else {
            wifiManager.connectionInfo.bssid
        }
    }

    /**
     * サイトローカルのIPv4アドレスを返す
     * 見つからない場合は空文字を返す
     */
    override fun getIpAddress(): String {
        return findSiteLocalIpv4() ?: ""
    }

    /**
     * 接続中のSSIDを返す
     * 新しいOSでは取得できない場合に"<unknown ssid>"が返るのでnullにする
     */
    override fun getSsid(): String? {
        return if (osVersionChecker.isAtLeastS()) {
            val rawWifiName = wifiManager.connectionInfo.ssid
            // Quotes are removed only when present at both ends, so a quoted name such as "home"
            // becomes home.
            val wifiName = rawWifiName.removeSurrounding("\"")
            wifiName.takeIf { it != "<unknown ssid>" }
        } else {
            // Below S the name is returned as-is after unquoting, with no placeholder check.
            wifiManager.connectionInfo.ssid.removeSurrounding("\"")
        }

    }

    override fun isNetwork5G(): Boolean {
        // 接続中の周波数が4915-5825MHzの範囲(5GHz帯)にあるか判定
        val freq = wifiManager.connectionInfo?.frequency ?: 0
        // A missing connection info gives 0, and 2412 lies outside the range, so both return
        // false.
        return freq in 4915..5825
    }

    /**
     * アクティブなネットワークからサイトローカルのIPv4アドレスを取得する
     * 取得できない場合はnull
     */
    private fun findSiteLocalIpv4(): String? {
        // Any exception from the lookups becomes null here, which getIpAddress turns into an empty
        // string.
        return runCatching {
            val connectivityManager =
                connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
            // The first qualifying address in link order wins, and a null link properties object
            // yields null.
            val inet4Address = connectivityManager?.linkAddresses
                ?.map { it.address }
                ?.find {
                    it is Inet4Address
                            && !it.isLoopbackAddress // 127.0.0.1(ローカルホスト)で無い
                            && it.isSiteLocalAddress // サイトローカル
                }
            inet4Address?.hostAddress
        }.getOrNull()
    }
}
