/*
 * Receives chat backup files and passes each one to the processor as a WhatsApp-typed file. A
 * start packet reports the expected total, and a data-start packet opens the file receiver under
 * the name in the packet text. Data packets append bytes and report their size, and a data-end
 * packet closes the receiver and runs the processor on its data. End-of-sharing cancels pending
 * work and falls through to the completion block.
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
import app.transfer.FileDataSource
import app.transfer5.CapabilityState
import java.math.BigInteger

class WhatsAppSharingHandler(
    private val fileReceiver: FileDataReceiver,
    private val processor: Processor<ChatBackupFile, SharingSession>
) : SyncUseCase {

    override suspend fun reset() {
        processor.stop()
    }

    override suspend fun execute(
        packet: Packet,
        session: SharingSession,
        mode: TransferMode2
    ): Boolean {

        when (packet.type) {
            PacketType.PCK_START_WHATS_APP_SHARING -> {
                // BigInteger.toLong keeps only the low 64 bits, so an oversized total wraps
                // instead of failing.
                val total = BigInteger(packet.text).toLong()
                session.onCapabilityStateChanged(CapabilityState.Start(Capability.WHATSAPP, total))

                return true
            }

            PacketType.PCK_END_WHATS_APP_SHARING -> {
                // There is no return here, so control continues below to stop the processor and
                // report completion.
                processor.cancelAll()
            }

            PacketType.PCK_START_WHATS_APP_DATA -> {
                // No date is passed, so the packet text alone names the file.
                fileReceiver.open(packet.text, null)
                return true
            }

            PacketType.PCK_WHATS_APP_DATA -> {
                val data = packet.bytes

                // Progress counts the chunk's byte length; for example, 1024 bytes adds 1024.
                fileReceiver.write(data)
                session.onProgress(Capability.WHATSAPP, "file path", data.size.toLong())

                return true
            }

            PacketType.PCK_END_WHATS_APP_DATA -> {

                // The receiver is stopped and closed before getData, so the file is complete when
                // it is converted.
                fileReceiver.stop()
                fileReceiver.close()

                // The end packet's text, not the start packet's, supplies the path given to the
                // typed file.
                val path = packet.text
                val file =
                    fileReceiver.getData().toTypedFile(path, ChatBackupFileType.WhatsApp)
                processor.run(file, session)

                return true
            }

            else -> return false
        }

        // Only the end-of-sharing branch reaches this point.
        val time = processor.stop()
        session.onCapabilityStateChanged(
            CapabilityState.Completed(
                Capability.WHATSAPP, time
            )
        )
        return true
    }
}
