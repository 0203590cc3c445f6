package app.paireddevice

import java.io.Serializable

/**
 * The desktop this phone is paired with, passed to the paired-device screen as its argument.
 */
data class PairedDevice(
    val deviceName: String,
    val secretToken: String,
    val deviceId: String,
) : Serializable
