/*
 * Immutable record of seven string fields; the data class adds equality and copy.
 */
package desktop

data class CheckDeviceInfoDesktopResponse(
    val ssid: String,
    val windowsId: String,
    val receiverDeviceId: String,
    val senderDeviceId: String,
    val localIpAddress: String,
    val activationCode: String,
    val pairedDate: String,
)
