/*
 * Turns contact-sharing packets into capability states. The start count is reported first, each
 * contact payload is then passed to the processor, and at the end pending work is cancelled and
 * the processor's stop duration is reported as Completed. execute returns false for any unrelated
 * packet type.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.Processor
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState

class ContactsSharingPacketHandler(private val processor: Processor<String, SharingSession>) : SyncUseCase {
    override suspend fun execute(packet: Packet, sharingSession: SharingSession, transferMode: TransferMode2): Boolean {
        when (packet.type) {
            PacketType.PCK_START_CONTACTS_SHARING -> {
                // Parsing goes through Int first, so a count above 2147483647 throws
                // NumberFormatException even though the state stores a Long.
                val count = packet.text.toInt().toLong()
                sharingSession.onCapabilityStateChanged(CapabilityState.Start(Capability.CONTACTS, count))
            }
            PacketType.PCK_END_CONTACTS_SHARING -> {
                processor.cancelAll()
                val duration = processor.stop()
                sharingSession.onCapabilityStateChanged(CapabilityState.Completed(Capability.CONTACTS, duration))
            }
            PacketType.PCK_CONTACT_DATA -> {
                processor.run(packet.text, sharingSession, false)
            }
            else -> return false
        }
        return true
    }

    override suspend fun reset() {
        processor.stop()
    }
}
