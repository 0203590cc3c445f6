/*
 * Maps calendar-sharing packets to a Start state carrying the announced count, processor runs for
 * each data payload, and a Completed state carrying the processor's stop duration. execute returns
 * false for packets outside these three types.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.Processor
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState

class CalendarSharingPacketHandler(private val processor: Processor<String, SharingSession>) : SyncUseCase {
    override suspend fun execute(packet: Packet, sharingSession: SharingSession, transferMode: TransferMode2): Boolean {
        when (packet.type) {
            PacketType.PCK_START_CALENDAR_SHARING -> {
                val count = packet.text.toLong()
                sharingSession.onCapabilityStateChanged(CapabilityState.Start(Capability.CALENDERS, count))
            }
            PacketType.PCK_END_CALENDAR_SHARING -> {
                processor.cancelAll()
                val duration = processor.stop()
                sharingSession.onCapabilityStateChanged(CapabilityState.Completed(Capability.CALENDERS, duration))
            }
            PacketType.PCK_CALENDAR_DATA -> {
                // Unlike the bookmark handler's two-argument call, this one passes an extra false
                // argument to run.
                processor.run(packet.text, sharingSession, false)
            }
            else -> return false
        }
        return true
    }

    /**
     * Only stops the processor and discards its result, so no Completed state is reported, unlike
     * the end-packet path.
     */
    override suspend fun reset() {
        processor.stop()
    }
}
