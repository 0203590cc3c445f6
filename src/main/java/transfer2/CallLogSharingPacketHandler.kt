/*
 * Handles call-log sharing packets. The start packet reports the announced count and data packets
 * feed the processor. The end packet cancels pending work, stops the processor and reports the
 * duration it returns. Two data-marker types are consumed without effect, and any other type
 * yields false.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.Processor
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState

class CallLogSharingPacketHandler(private val processor: Processor<String, SharingSession>) : SyncUseCase {
    override suspend fun execute(packet: Packet, sharingSession: SharingSession, transferMode: TransferMode2): Boolean {
        when (packet.type) {
            PacketType.PCK_START_CALL_LOG_SHARING -> {
                val count = packet.text.toLong()
                sharingSession.onCapabilityStateChanged(CapabilityState.Start(Capability.CALL_LOGS, count))
            }
            PacketType.PCK_END_CALL_LOG_SHARING -> {
                processor.cancelAll()
                val duration = processor.stop()
                sharingSession.onCapabilityStateChanged(CapabilityState.Completed(Capability.CALL_LOGS, duration))
            }
            PacketType.PCK_CALL_LOG_DATA -> {
                processor.run(packet.text, sharingSession, false)
            }
            // These start and end data markers return true without any work, so they count as
            // handled instead of falling through to false.
            PacketType.PCK_START_CALL_LOG_DATA, PacketType.PCK_END_CALL_LOG_DATA -> {
            }
            else -> return false
        }
        return true
    }

    override suspend fun reset() {
        processor.stop()
    }
}
