/*
 * Handles session-level packets that need no per-capability processor, turning each recognised
 * type into an event on the sink or into a repository update. Informational types such as ping,
 * name or platform are consumed silently but still count as handled; run returns false only for
 * types outside the listed cases. Payloads come from packet.text as transfer items, a JSON string
 * list, an enum name or a raw device id.
 */
package transfer2

import app.contacts.DisconnectReason
import app.contacts.JsonParser
import app.contacts.TransferItemMapper
import app.context.EventSink
import app.context.TransferEvent
import app.packet.Packet
import app.packet.PacketType
import app.capability.Capability
import app.repository.TransferSessionRepository
import com.aomta.data.migration.api.model.APKTransferMode

class TransferPacketHandler(
    private val packetInfoConvertor: TransferItemMapper,
    private val transferSessionRepository: TransferSessionRepository,
    private val jsonParser: JsonParser,
) : SingleActionUseCase {
    override suspend fun run(packet: Packet, eventSink: EventSink): Boolean {
        when (packet.type) {
            PacketType.PCK_PING,
            PacketType.PCK_END_TRANSFER,
            PacketType.PCK_TARGET_PLATFORM,
            PacketType.PCK_NAME,
            PacketType.PCK_TARGET_AVAILABLE_SPACE,
            PacketType.PCK_TARGET_PROTOCOL_VERSION,
            PacketType.PCK_STILL_PAUSED,
            PacketType.PCK_OPERATOR,
            PacketType.PCK_EXTRA_INFO,
            PacketType.PCK_DO_TRIAL_TRANSFER,
            PacketType.PCK_IN_RECOVER_MODE -> {}
            PacketType.PCK_START_TRANSFER -> {
                eventSink.onDataInfo(TransferEvent.TransferStarted(packetInfoConvertor.parseTransferItems(packet.text)))
            }
            PacketType.PCK_DISCONNECT -> {
                eventSink.onDataInfo(TransferEvent.Disconnect(DisconnectReason.MANUAL))
            }
            // Each capability string goes through fromValue, and unrecognised values become
            // Capability.UNKNOWN rather than being dropped, so the event list keeps the JSON
            // list's length and order.
            PacketType.PCK_CAPABILITY_PERMISSIONS -> run {
                val capabilities = jsonParser.fromJsonList(packet.text, String::class.java)
                val javaCapabilities = capabilities.map { Capability.fromValue(it) ?: Capability.UNKNOWN }
                eventSink.onDataInfo(TransferEvent.PermissionRequired(javaCapabilities))
            }
            // No payload is read; this packet type alone produces the Finished event.
            PacketType.PCK_SMS_WAITING_PERMISSIONS -> {
                eventSink.onDataInfo(TransferEvent.Finished)
            }

            PacketType.PCK_APP_TRANSFER_MODE -> {
                // valueOf needs an exact constant name and throws IllegalArgumentException
                // otherwise, before the repository is touched; the mode is stored first and then
                // emitted.
                transferSessionRepository.setApkTransferMode(APKTransferMode.valueOf(packet.text))
                eventSink.onDataInfo(TransferEvent.APKTransferModeReceived(APKTransferMode.valueOf(packet.text)))
            }
            PacketType.PCK_DEVICE_ID -> {
                eventSink.onDataInfo(TransferEvent.DeviceIdReceived(packet.text))
            }

            else -> return false
        }
        return true
    }
}
