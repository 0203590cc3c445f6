/*
 * Describes a sending device by type, name, platform and app version.
 */
package app.connection

data class SenderInfo(
    val type: String,
    val deviceName: String,
    val platform: String,
    val appVersion: String
)
