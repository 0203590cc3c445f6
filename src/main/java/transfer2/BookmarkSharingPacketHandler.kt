/*
 * Drives the bookmark-sharing lifecycle from incoming packets. A start packet reports the expected
 * item count, data packets go to the processor, and an end packet cancels pending work, stops the
 * processor and reports the duration it returns. execute returns true once it handles a type and
 * false for any other packet type.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.Processor
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState

class BookmarkSharingPacketHandler(private val processor: Processor<String, SharingSession>) : SyncUseCase {
    override suspend fun execute(packet: Packet, sharingSession: SharingSession, transferMode: TransferMode2): Boolean {
        when (packet.type) {
            PacketType.PCK_START_BOOKMARK_SHARING -> {
                // The packet text is parsed as a Long, so a non-numeric body throws
                // NumberFormatException instead of returning false.
                val count = packet.text.toLong()
                sharingSession.onCapabilityStateChanged(CapabilityState.Start(Capability.BOOKMARKS, count))
            }
            PacketType.PCK_END_BOOKMARK_SHARING -> {
                processor.cancelAll()
                val duration = processor.stop()
                sharingSession.onCapabilityStateChanged(CapabilityState.Completed(Capability.BOOKMARKS, duration))
            }
            PacketType.PCK_BOOKMARK_DATA -> {
                processor.run(packet.text, sharingSession)
            }
            else -> return false
        }
        return true
    }

    override suspend fun reset() {
        processor.stop()
    }
}
