/*
 * Bundles the channel id, activation code and connection id describing a sender connection.
 */
package app.connection2

data class ConnectionSenderInfo(
    val channelId: String,
    val activationCode: Int,
    val connectionId: String
)
