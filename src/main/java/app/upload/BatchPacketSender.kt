package app.upload

import android.util.Log
import app.core2.TransferMode2
import app.download.model.TransferSource
import app.packet.Packet
import transfer.NetworkCommunicationHelper
import app.transfer.TransferMode
import transfer.TransferredDataDetails
import app.transfer5.TransferDataModel
import io.files.FileTransport
import app.connection2.ConnectionSenderInfo

class BatchPacketSender(
    private val networkCommunicationHelper: NetworkCommunicationHelper,
    private val dataTransport: FileTransport
) : PacketSender {

    /**
     * A local transfer returns the result of the network send. A remote transfer passes the packet
     * to the transport and returns true without checking any result.
     */
    override suspend fun handle(transfer:TransferMode2, packet: Packet):Boolean {
        when (transfer){
            is TransferMode2.LocalTransfer-> {
                return networkCommunicationHelper.sendPacket(packet)
            }
           is TransferMode2.Remote -> {
               Log.e("BatchUpload","PacketSender2:  ${listOf(packet)}")
               dataTransport.send(
                   TransferSource.Remote((transfer.data as ConnectionSenderInfo).channelId, listOf(packet))
                )
            }
        }
        return true
    }

    companion object ReconnectPolicy {
        /** Whether a category's start packet goes out: unless a reconnection finds it mid-transfer ([canReconnect]). */
        fun shouldSendStartPacket(mode: TransferMode, details: TransferredDataDetails?): Boolean = mode.canReconnect(details)

        // A reconnection may only restart a capability that is not in the middle of transferring
        fun TransferMode.canReconnect(
            details: TransferredDataDetails?
        ): Boolean {
            // Any mode other than RECONNECTION may proceed. A reconnection needs details that
            // are not TRANSFERRING; null details mean nothing is mid-transfer, so they give true.
            return this != TransferMode.RECONNECTION ||
                    (details?.let {
                        it.state != TransferDataModel.TransferStatus.TRANSFERRING
                    } != false)
        }
    }
}
