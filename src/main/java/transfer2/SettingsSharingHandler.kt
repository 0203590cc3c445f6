/*
 * Handles the settings-sharing packets of a session. A start packet reports the expected total,
 * and each data packet passes its text to the processor. An end packet cancels pending work, stops
 * the processor and reports completion with the time that stop returns. Data start and end markers
 * are acknowledged without any action.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.Processor
import app.packet.Packet
import app.packet.PacketType
import app.transfer.FileDataReceiver
import app.transfer5.CapabilityState

class SettingsSharingHandler(
    private val fileReceiver: FileDataReceiver,
    private val processor: Processor<String, SharingSession>
) : SyncUseCase {

    override suspend fun reset() {
        processor.stop()
    }

    override suspend fun execute(
        packet: Packet,
        session: SharingSession,
        mode: TransferMode2
    ): Boolean = when (packet.type) {

        PacketType.PCK_START_SETTING_SHARING -> {
            // The text must be a decimal number, or toLong throws NumberFormatException; for
            // example, "12" gives a total of 12.
            val total = packet.text.toLong()
            session.onCapabilityStateChanged(CapabilityState.Start(Capability.SETTINGS, total))
            true
        }

        PacketType.PCK_START_SETTING_DATA -> true
        PacketType.PCK_END_SETTING_DATA -> true

        PacketType.PCK_SETTING_DATA -> {
            val data = packet.text

            processor.run(data, session)
            true
        }


        PacketType.PCK_END_SETTING_SHARING -> {
            // cancelAll runs before stop, and the value stop returns is the time reported in
            // Completed.
            processor.cancelAll()
            val time = processor.stop()
            session.onCapabilityStateChanged(CapabilityState.Completed(Capability.SETTINGS, time))
            true
        }

        else -> false
    }
}
