/*
 * Handles the LINE chat-backup packet stream in the same shape. A start packet carries the message
 * count, and per-file start-data, data and end-data packets go through the FileDataReceiver. A
 * closing end packet cancels and stops the processor. The finished file is wrapped as a
 * ChatBackupFile of type Line and passed to the processor, and no state is kept between packets.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.ChatBackupFileType
import app.importer.ChatBackupFile
import app.importer.Processor
import app.media.toTypedFile
import app.packet.Packet
import app.packet.PacketType
import app.transfer.FileDataReceiver
import app.transfer5.CapabilityState
import java.math.BigInteger

class LineTransferHandler(
    private val fileReceiver: FileDataReceiver,
    private val processor: Processor<ChatBackupFile, SharingSession>
) : SyncUseCase {

    override suspend fun execute(
        packet: Packet,
        session: SharingSession,
        mode: TransferMode2
    ): Boolean {
        if(packet.type == PacketType.PCK_START_LINE_SHARING) {
            // Decimal text such as "40" becomes 40, and non-numeric text throws.
            val messageCount = BigInteger(packet.text).toLong()
            session.onCapabilityStateChanged(CapabilityState.Start(Capability.LINE, messageCount))
            return true
        } else if(packet.type == PacketType.PCK_END_LINE_SHARING) {
            processor.cancelAll()
            val processingTime = processor.stop()
            session.onCapabilityStateChanged(CapabilityState.Completed(Capability.LINE, processingTime))
            return true
        } else if(packet.type == PacketType.PCK_START_LINE_DATA) {
            fileReceiver.open(packet.text, null)
            return true
        } else if(packet.type == PacketType.PCK_END_LINE_DATA) {
            fileReceiver.stop()
            fileReceiver.close()
            val file = fileReceiver.getData()
            // The backup's name comes from the end-data packet's text, not from the start-data
            // packet.
            val chatBackupFile = file.toTypedFile(packet.text, ChatBackupFileType.Line)

            processor.run(chatBackupFile, session)
            return true
        } else if(packet.type == PacketType.PCK_LINE_DATA) {
            val data = packet.bytes
            fileReceiver.write(data)
            session.onProgress(Capability.LINE, "file path", data.size.toLong())
            return true
        }
        // Returning false leaves the packet for the next handler.
        return false
    }

    /**
     * Only the processor is stopped, and the file receiver is left untouched.
     */
    override suspend fun reset() {
        processor.stop()
    }
}
