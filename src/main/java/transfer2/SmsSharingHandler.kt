/*
 * Drives SMS sharing through one processor. A start packet reports the expected count, and each
 * SMS data packet's text goes to the processor. The end packet cancels pending work, then falls
 * through to shared code that stops the processor and reports completion.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.Processor
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState

class SmsSharingHandler(
    private val processor: Processor<String, SharingSession>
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
            PacketType.PCK_START_SMS_SHARING -> {
                // toLong throws NumberFormatException on non-numeric text; for example, "40" sets
                // a total of 40.
                val total = packet.text.toLong()
                session.onCapabilityStateChanged(CapabilityState.Start(Capability.SMS, total))

                return true
            }

            PacketType.PCK_END_SMS_SHARING -> {
                // There is no return here, so control leaves the when and reaches the completion
                // block below.
                processor.cancelAll()
            }

            PacketType.PCK_SMS_DATA -> {
                val data = packet.text

                processor.run(data, session, false)
                return true
            }

            else -> return false
        }

        // Only the end packet gets here, because every other branch returns first.
        val time = processor.stop()
        session.onCapabilityStateChanged(
            CapabilityState.Completed(
                Capability.SMS, time
            )
        )
        return true
    }
}
