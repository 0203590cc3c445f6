/*
 * Streams WhatsApp file assets to a peer over a packet protocol, skipping paths already recorded
 * as transferred and resuming the file that was cut off mid-way. process first sums the sizes of
 * every fetched asset and keeps only the untransferred ones. If the reconnect check on the
 * transfer mode passes, a start packet carrying the total size is sent and Start is reported. Each
 * remaining asset is then framed by start and end packets around a byte stream from
 * FileBytesSender and added to the session, before a final end packet and a Completed report. Any
 * failed send makes process return false at once.
 */
package app.upload

import app.context.SharingSession
import app.contacts.ProgressTime
import app.contracts.AppSettingsLoader
import app.core3.CrashLogger
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState
import app.upload.BatchPacketSender.ReconnectPolicy.canReconnect
import app.delay.BatchDelay.delay
import app.capability.Capability.WHATSAPP
import com.zalrozo.migration.internal.data.model.FileAsset
import transfer.NetworkCommunicationHelper
import transfer.TransferState

/**
 * A class responsible for handling the sharing process of WhatsApp [Packet]s.
 *
 * It sends packets with the WhatsApp data and their corresponding files, skipping files that were
 * already transferred and resuming the partially transferred one.
 */
class WhatsAppSharingMigrator(
    private val networkCommunicationHelper: NetworkCommunicationHelper,
    private val whatsAppDataFetcher: AppSettingsLoader<FileAsset>,
    private val fileBytesSender: FileBytesSender,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger
) : AbstractProcessor() {

    override suspend fun process(
        request: TransferState,
        sink: SharingSession
    ): Boolean {
        // Null when nothing for WHATSAPP was sent before; then transferredItems is empty, every
        // asset is sent and none is resumed.
        val transferredDetails = request.transferredDataDetails[WHATSAPP]
        val transferredItems = transferredDetails?.transferredDetails ?: emptyList()
        val objectList: MutableList<FileAsset> = mutableListOf()

        var totalSize = 0L
        var skipSize = 0L

        whatsAppDataFetcher.fetchAll().forEach {
            val isSkipData = transferredItems.contains(it.path)
            if (isSkipData)
                skipSize += it.size

            // The total includes skipped assets, so assets of 10 and 30 bytes, with the 10-byte
            // one already sent, still give "40" in the start and end packets.
            totalSize += it.size

            if (!isSkipData)
                objectList.add(it)
        }

        if (request.transferTypeMode.canReconnect(transferredDetails)) {
            val packet = Packet(
                type = PacketType.PCK_START_WHATS_APP_SHARING,
                data = "$totalSize"
            )
            val result = networkCommunicationHelper.send(packet)
            if (!result) return false

            sink.report(
                data = CapabilityState.Start(
                    capability = WHATSAPP,
                    size = totalSize
                )
            )
        }

        objectList.forEach {
            delay()

            // The asset whose path matches the current object id was interrupted earlier, so its
            // start packet is not sent again and the step counts as successful.
            val startFilePacket = if (it.path != transferredDetails?.currentObjectDetail?.id) {
                val packet = Packet(
                    type = PacketType.PCK_START_WHATS_APP_DATA,
                    data = it.path
                )
                networkCommunicationHelper.send(packet)
            } else true

            if (!startFilePacket) return false

            // For the interrupted asset, the recorded size is skipped so streaming resumes at that
            // byte offset, for example from 500 of 2000. Every other asset starts at 0.
            fileBytesSender.startSession(
                details = request.mode,
                dataType = WHATSAPP,
                filePath = it.path,
                packetType = PacketType.PCK_WHATS_APP_DATA,
                sink = sink,
                bytesSkip = if (it.path != transferredDetails?.currentObjectDetail?.id)
                    0
                else
                    (transferredDetails?.currentObjectDetail?.size ?: 0)
            )

            val endFilePacket = Packet(
                type = PacketType.PCK_END_WHATS_APP_DATA,
                data = it.path
            )
            val endFileResult = networkCommunicationHelper.send(endFilePacket)
            if (!endFileResult) return false

            // Recorded only after the end packet succeeds, so each item added here has been fully
            // framed.
            sink.addItem(
                dataType = WHATSAPP,
                itemId = it.path,
                sourceUri = it.path,
                destinationUri = it.path,
                size = it.size
            )
        }

        delay()
        val finalPacket = Packet(
            type = PacketType.PCK_END_WHATS_APP_SHARING,
            data = "$totalSize"
        )
        val finalResult = networkCommunicationHelper.send(finalPacket)
        if (!finalResult) return false

        sink.report(
            data = CapabilityState.Completed(
                capability = WHATSAPP,
                processingTime = 0
            )
        )

        return true
    }
}
