package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.ChatBackupFileType
import app.importer.Processor
import app.media.MediaFileMappers
import app.packet.Packet
import app.packet.PacketType
import app.transfer.FileDataReceiver
import app.transfer5.CapabilityState
import java.math.BigInteger

class LineTransferHandler(
    private val fileReceiver: FileDataReceiver,
    private val processor: Processor
) : SyncUseCase {

    override suspend fun execute(
        packet: Packet,
        session: SharingSession,
        mode: TransferMode2
    ): Boolean {
        if(packet.type == PacketType.PCK_START_LINE_SHARING) {
            val messageCount = BigInteger(packet.text).toLong()
            session.updateCapabilityState(CapabilityState.Start(Capability.LINE, messageCount))
            return true
        } else if(packet.type == PacketType.PCK_END_LINE_SHARING) {
            processor.awaitCompletion()
            val processingTime = processor.flush()
            session.updateCapabilityState(CapabilityState.Completed(Capability.LINE, processingTime))
            return true
        } else if(packet.type == PacketType.PCK_START_LINE_DATA) {
            fileReceiver.openFile(packet.text)
            return true
        } else if(packet.type == PacketType.PCK_END_LINE_DATA) {
            fileReceiver.stop()
            fileReceiver.close()
            val file = fileReceiver.receivedFile()
            val chatBackupFile = MediaFileMappers.toChatBackupFile(file, packet.text, ChatBackupFileType.Line)

            processor.process(chatBackupFile, session)
            return true
        } else if(packet.type == PacketType.PCK_LINE_DATA) {
            val data = packet.bytes
            fileReceiver.write(data)
            session.onDataReceived(Capability.LINE, "file path", data.size.toLong())
            return true
        }
        return false
    }

    override suspend fun reset() {
        processor.flush()
    }
}
