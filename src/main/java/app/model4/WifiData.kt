/*
 * Keeps nullable SSID, password and encryption type for a scanId; id defaults to 0.
 */
package app.model4

data class WifiData(
    val id: Long = 0,
    val scanId: Long,
    val ssid: String?,
    val password: String?,
    val encryptionType: String?
)
