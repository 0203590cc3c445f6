/*
 * Describes a receiving device; unlike SenderInfo it also carries an activation code string.
 */
package app.connection

data class ReceiverInfo(
    val type: String,
    val deviceName: String,
    val platform: String,
    val activationCode: String,
    val appVersion: String
)
