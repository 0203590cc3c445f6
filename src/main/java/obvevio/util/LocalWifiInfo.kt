/*
 * Describes a local Wi-Fi connection: the name is read from configuration on every access, hotspot
 * is false and the protocol is fixed.
 */
package obvevio.util

import app.config3.AppConfiguration

class LocalWifiInfo(private val applicationConfiguration: AppConfiguration) : ConnectionInfo {
    override val networkName: String
        get() = applicationConfiguration.getNetworkConfig().getNetworkName()
    override val isHotspot: Boolean
        get() = false
    override val protocol: String
        get() = "LOCAL_WIFI"

    companion object
}
