/*
 * Sends the given backup hashes to the other side as one packet, built by the repository's
 * transfer mode, for local transfers.
 */
package transfer

import transfer.mapping.TransferMappings
import app.core2.TransferMode2

internal class ForwardEventLambda(
    private val mode: TransferMode2,
    private val dataSenderRepository: DataSenderRepository,
    private val hashes: List<String>,
) {
    suspend operator fun invoke() {
        when (mode) {
            is TransferMode2.LocalTransfer -> {
                val handshakePacket = dataSenderRepository.transferMode
                    .createPacket(TransferAction.SendWinBackupHashes(hashes))
                // The packet is mapped to a transfer item before it goes onto the capabilities
                // channel.
                dataSenderRepository.capabilities.send(TransferMappings.toTransferItem(handshakePacket))
            }

            is TransferMode2.RemoteTransfer -> {

            }
        }
    }
}
