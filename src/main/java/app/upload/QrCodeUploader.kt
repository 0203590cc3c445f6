/*
 * Sends all QR codes as one JSON payload in a single data packet, framed by start and end packets
 * that carry the item count. The start packet and the session's start call are skipped only when a
 * reconnection finds this capability's details still TRANSFERRING, so a resumed transfer continues
 * without restarting. The session then receives placeholder item lists and a completion. A failed
 * send returns false before either of these happens.
 */
package app.upload

import app.capability.Capability
import app.context.SharingSession
import app.context.completeCapability
import app.context.startCapability
import app.core3.CrashLogger
import app.packet.Packet
import app.packet.PacketType
import app.repository2.QrCodeFetcher
import transfer.NetworkCommunicationHelper
import transfer.TransferState
import app.upload.BatchPacketSender.ReconnectPolicy.canReconnect

class QrCodeUploader(
    private val networkCommunicationHelper: NetworkCommunicationHelper,
    private val qrCodeFetcher: QrCodeFetcher,
    private val exceptionTracker: CrashLogger
) : Processor {
    override suspend fun process(
        transferState: TransferState,
        sharingSession: SharingSession
    ): Boolean {

        // This is null when no earlier progress is recorded for QR codes, and canReconnect treats
        // null as free to start.
        val transferDetails = transferState.transferredDataDetails[Capability.QR_CODES]

        val sentItems =
            transferDetails?.transferredDetails
                ?: emptyList()

        val itemCount = qrCodeFetcher.fetchCount()
        val qrCodesJson = qrCodeFetcher.get()

        with(transferDetails) {
            if (transferState.transferTypeMode.canReconnect(this)) {

                val startPacket = Packet(
                    PacketType.PCK_START_QR_CODE_SHARING,
                    itemCount.toString()
                )

                if (!networkCommunicationHelper.send(startPacket)) return false

                sharingSession.startCapability(
                    capability = Capability.QR_CODES,
                    totalItems = itemCount
                )
            }
        }

        val dataPacket = Packet(
            PacketType.PCK_QR_CODE_DATA, qrCodesJson.toByteArray()
        )

        if (!networkCommunicationHelper.send(dataPacket)) return false

        // One empty string is made per item, so a count of 3 registers three entries without real
        // paths.
        val emptyItems = List(itemCount) { "" }
        sharingSession.setCapabilityItems(
            capability = Capability.QR_CODES,
            filePaths = emptyItems,
            selectedItems = emptyItems,
            documentTypes = null
        )

        val endPacket = Packet(
            PacketType.PCK_END_QR_CODE_SHARING,
            itemCount.toString()
        )

        if (!networkCommunicationHelper.send(endPacket)) return false

        sharingSession.completeCapability(
            Capability.QR_CODES
        )

        return true
    }
}
