/*
 * MMS packets are assembled by a data receiver and passed to an MMS processor. The receiver is
 * reset and started on start-data, written by data packets, and stopped on end-data. Part packets
 * build its part list. On end-part, the receiver completes, its bytes are decoded as UTF-8 and
 * submitted with the parts, and then it is closed. End-sharing notifies the processor of parts and
 * reports the total from its stop.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.MmsProcessor
import app.packet.Packet
import app.packet.PacketType
import app.transfer.MmsDataReceiver
import app.transfer5.CapabilityState

class MmsSharingHandler(
    private val dataReceiver: MmsDataReceiver,
    private val processor: MmsProcessor
): SyncUseCase {
    override suspend fun execute(packet: Packet, progress: SharingSession, transferMode: TransferMode2): Boolean {
        val result = when (packet.type) {

            PacketType.PCK_START_MMS_SHARING -> {
                // Unlike the memo and picture handlers, this parses with toLong directly, so a
                // count outside the Long range throws instead of wrapping.
                progress.onCapabilityStateChanged(CapabilityState.Start(Capability.MMS, packet.text.toLong()))
                true
            }

            PacketType.PCK_MMS_DATA -> {
                dataReceiver.write(packet.bytes)
                true
            }

            PacketType.PCK_START_MMS_DATA -> {
                dataReceiver.reset()
                dataReceiver.start()
                true
            }

            PacketType.PCK_END_MMS_DATA -> {
                dataReceiver.stop()
                true
            }

            PacketType.PCK_MMS_PARTS -> {
                // Only the exact text "1" begins a new part. Any other text, including "01" or an
                // empty string, adds a part.
                if (packet.text == "1")
                    dataReceiver.beginPart()
                else
                    dataReceiver.addPart()
                true
            }

            PacketType.PCK_END_MMS_PART -> {
                dataReceiver.complete()
                // getData and getParts are read before close, so the submitted message sees the
                // receiver's completed contents.
                processor.submit(String(dataReceiver.getData(), Charsets.UTF_8), dataReceiver.getParts(), progress)
                dataReceiver.close()
                true
            }

            PacketType.PCK_END_MMS_SHARING -> {
                processor.notifyParts()
                // Report the final count once sharing has ended
                val total = processor.stop()
                progress.onCapabilityStateChanged(CapabilityState.Completed(Capability.MMS, total))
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
