package app.devicedetected

/**
 * A desktop found by its activation code: the pairing's secret and the address it serves on, as
 * the device-detected screen receives them.
 */
data class DetectedDevice(
    val activationCode: String,
    val deviceName: String,
    val secretToken: String,
    val deviceId: String,
    val ipAddress: String,
    val ssid: String,
)
