/*
 * Serializable sender arguments; availableBytes is zero when omitted.
 */
package share.transfer

import kotlinx.serialization.Serializable

@Serializable
data class SenderTransferArgs(
    val transferMode: ShareTransferMode,
    val availableBytes: Long = 0L,
)
