/*
 * Uploads every memo file returned by the backup file provider as one sharing capability. It sends
 * a start packet carrying the combined size; then, for each file, a start-data packet, the file's
 * bytes through the file sender and an end-data packet; then a closing packet. The sharing session
 * is told at the start, after each file through its metadata, and on completion. Any failed packet
 * send returns false at once, so the session stays in its started state and the remaining files
 * and the closing packet are not sent.
 */
package app.upload

import app.capability.Capability
import app.context.SharingSession
import app.contracts.BackupFileProvider
import app.delay.BatchDelay
import app.packet.Packet
import app.packet.PacketType
import transfer.NetworkCommunicationHelper
import transfer.TransferState
import app.transfer5.CapabilityState

class MemoSharingUploader(
    private val networkCommunicationHelper: NetworkCommunicationHelper,
    private val memoFetcher: BackupFileProvider,
    private val fileBytesSender: FileBytesSender
) : Processor {

    override suspend fun process(
        transferState: TransferState,
        sharingSession: SharingSession
    ): Boolean {
        val sentFiles: List<String> = listOf()
        val items = memoFetcher.listAllFiles()
        // Sizes are summed before anything is sent; for example, files of 100 and 250 bytes give
        // 350, carried as the text "350".
        val totalSize = items.sumOf { it.size }.toBigInteger()

        var startMemoPacket =
            Packet(
                PacketType.PCK_START_MEMOS_SHARING,
                totalSize.toString()
            )
        if (!networkCommunicationHelper.send(startMemoPacket))
            return false

        sharingSession.updateState(
            CapabilityState.Start(
                capability = Capability.MEMOS,
                size = totalSize.toLong()
            )
        )
        var sentBytes = 0L
        // Files that were already sent are skipped, their size counts as sent
        val memos = items.filter {
            if (it.path in sentFiles){
                sentBytes+=it.size
                false
            }
            else true
        }

        memos.forEach { memo ->
            BatchDelay.delay()

            val startMemoDataMemo = Packet(
                PacketType.PCK_START_MEMOS_DATA,
                memo.path
            )
            if (!networkCommunicationHelper.send(startMemoDataMemo))
                return false

            sentBytes += fileBytesSender.sendBytes(
                capability = Capability.MEMOS,
                filePath = memo.path,
                filePacketType = PacketType.PCK_MEMOS_DATA,
                sharingSession = sharingSession
            )

            val endMemoDataMemo =
                Packet(
                    PacketType.PCK_END_MEMOS_DATA,
                    memo.path
                )
            if (!networkCommunicationHelper.send(endMemoDataMemo))
                return false

            // The memo path serves as source id, destination id and name alike.
            sharingSession.sendFileMetadata(
                capability = Capability.MEMOS,
                sourceId = memo.path,
                destinationId = memo.path,
                name = memo.path,
                size = memo.size
            )

        }
        // The variable is reused for the end packet, which again carries the total computed before
        // the loop.
        startMemoPacket =
            Packet(
                PacketType.PCK_END_MEMOS_SHARING,
                totalSize.toString()
            )
        if (!networkCommunicationHelper.send(startMemoPacket))
            return false

        // Completion is reported with a processing time of zero.
        sharingSession.updateState(
            CapabilityState.Completed(
                capability = Capability.MEMOS,
                processingTime = 0
            )
        )
        return true
    }
}
