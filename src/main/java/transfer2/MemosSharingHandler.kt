/*
 * Memo packets for one sharing session are dispatched by type to a file receiver and a document
 * processor. The start packet reports the expected count; each file is opened on its start-data
 * packet, filled by data packets, then stopped, closed and handed to the processor as a path file
 * on its end-data packet. The end-sharing packet cancels pending processor work and reports the
 * total from the processor's stop. Any other packet type makes execute return false.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.DocumentFile
import app.importer.Processor
import app.media.toPathFile
import app.packet.Packet
import app.packet.PacketType
import app.transfer.FileDataReceiver
import app.transfer5.CapabilityState

class MemosSharingHandler(
    private val fileReceiver: FileDataReceiver,
    private val processor: Processor<DocumentFile, SharingSession>
): SyncUseCase {
    override suspend fun execute(packet: Packet, progress: SharingSession, transferMode: TransferMode2): Boolean {
        val result = when (packet.type) {

            PacketType.PCK_START_MEMOS_SHARING -> {
                // The text is parsed as a BigInteger and then narrowed with toLong. A non-numeric
                // text throws, and a value beyond the Long range keeps only its low 64 bits.
                progress.onCapabilityStateChanged(CapabilityState.Start(Capability.MEMOS, packet.text.toBigInteger().toLong()))
                true
            }

            PacketType.PCK_MEMOS_DATA -> {
                fileReceiver.write(packet.bytes)
                progress.onProgress(Capability.MEMOS, "file path", packet.bytes.size.toLong())
                true
            }

            PacketType.PCK_START_MEMOS_DATA -> {
                fileReceiver.open(packet.text, null)
                true
            }

            PacketType.PCK_END_MEMOS_DATA -> {
                fileReceiver.stop()
                fileReceiver.close()
                val path = packet.text
                // The receiver is stopped and closed first, so the data read here is the finished
                // file. The packet text gives its path.
                val file = fileReceiver.getData().toPathFile(path)
                processor.run(file, progress)
                true
            }

            PacketType.PCK_END_MEMOS_SHARING -> {
                processor.cancelAll()
                // Report the final count once sharing has ended
                val total = processor.stop()
                progress.onCapabilityStateChanged(CapabilityState.Completed(Capability.MEMOS, total))
                true
            }

            else -> {
                return false
            }
        }

        return result
    }

    /**
     * The processor's stop result is discarded here; only the end-sharing packet reports it.
     */
    override suspend fun reset() {
        processor.stop()
    }
}
