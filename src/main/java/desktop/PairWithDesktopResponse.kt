/*
 * Immutable record of five string fields, among them a token and device name.
 */
package desktop

data class PairWithDesktopResponse(
    val secretToken: String,
    val deviceId: String,
    val deviceName: String,
    val ipAddress: String,
    val ssid: String
)
