/*
 * Holds an integer success value plus optional connection details: channel id, activation code and
 * connection id.
 */
package app.connection

data class ConnectionSenderInfo(
    val success: Int,
    val connectionInfo: ConnectionInfoDto?
){
    data class ConnectionInfoDto(
        val channelId: String,
        val activationCode: Int,
        val connectionId: String
    )
}
