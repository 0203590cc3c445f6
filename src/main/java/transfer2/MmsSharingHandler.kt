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
                progress.g(CapabilityState.Start(Capability.MMS, packet.text.toLong()))
                true
            }

            PacketType.PCK_MMS_DATA -> {
                dataReceiver.j(packet.bytes)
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
                if (packet.text == "1")
                    dataReceiver.e()
                else
                    dataReceiver.f()
                true
            }

            PacketType.PCK_END_MMS_PART -> {
                dataReceiver.c()
                processor.c(String(dataReceiver.a(), Charsets.UTF_8), dataReceiver.l(), progress)
                dataReceiver.close()
                true
            }

            PacketType.PCK_END_MMS_SHARING -> {
                processor.b()
                // Report the final count once sharing has ended
                val total = processor.a()
                progress.g(CapabilityState.Completed(Capability.MMS, total))
                true
            }

            else -> {
                return false
            }
        }

        return result
    }

    override suspend fun reset() {
        processor.a()
    }
}
