package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.Processor
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState

/**
 * QR code packets need no receiver, because each data packet's text is run through the processor
 * directly. The start packet reports the expected count, and end-sharing cancels pending work and
 * reports the total from the processor's stop. Other packet types return false.
 */
class QrCodeSharingHandler(
    private val processor: Processor<String, SharingSession>
): SyncUseCase {
    override suspend fun execute(packet: Packet, progress: SharingSession, transferMode: TransferMode2): Boolean {
        val result = when (packet.type) {

            PacketType.PCK_START_QR_CODE_SHARING -> {
                // The count is parsed with toLong, so a non-numeric or out-of-range text throws.
                progress.onCapabilityStateChanged(CapabilityState.Start(Capability.QR_CODES, packet.text.toLong()))
                true
            }

            PacketType.PCK_QR_CODE_DATA -> {
                processor.run(packet.text, progress)
                true
            }

            PacketType.PCK_END_QR_CODE_SHARING -> {
                processor.cancelAll()
                // Report the final count once sharing has ended
                val total = processor.stop()
                progress.onCapabilityStateChanged(CapabilityState.Completed(Capability.QR_CODES, total))
                true
            }

            else -> {
                return false
            }
        }

        return result
    }

    override suspend fun reset() {
        processor.stop()
    }
}
