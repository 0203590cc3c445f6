/*
 * Serializable choice between a local transfer and a remote one that carries channel, activation
 * and connection identifiers.
 */
package share.transfer

import kotlinx.serialization.Serializable

@Serializable
sealed interface ShareTransferMode {
    @Serializable
    data object Local : ShareTransferMode

    @Serializable
    data class Remote(
        val channelId: String,
        val activationCode: Int,
        val connectionId: String
    ) : ShareTransferMode
}
