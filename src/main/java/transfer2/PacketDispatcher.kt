/*
 * Routes each incoming packet to the first handler that claims it, then falls back to its own
 * handling of connection, collection, skip, pause and other control packets. Handlers are tried in
 * a fixed order: the TransferManager, then the single-action commands, then each SyncUseCase in
 * list order, and dispatch stops at the first that returns true. Device information from
 * connection and accept packets is parsed from JSON and saved in the PacketDataHolder. Session
 * updates go to the SharingSession, and transfer outcomes go to the EventSink.
 */
package transfer2

import app.capability.Capability
import app.context.ConnectionListener
import app.context.EventSink
import app.context.SourceEvent
import app.context.SharingSession
import app.context.TransferEvent
import app.contacts.JsonParser
import app.core2.TransferMode2
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.data.model.DeviceInformation
import transfer.PacketDataHolder
import transfer.mapping.toFileInfoList

class PacketDispatcher(
    private val packetParsers: List<SyncUseCase>,
    private val commandsParser: SingleActionUseCase,
    private val jsonParser: JsonParser,
    private val packetDataHolder: PacketDataHolder,
    private val remoteParser: TransferManager
) : FullSyncUseCase {

    override suspend fun run(
        packet: Packet,
        capabilityState: SharingSession,
        eventSink: EventSink,
        transferEvents: ConnectionListener,
        eventWriter: TransferMode2
    ): Boolean {
        if (remoteParser.handleReceivedPacket(packet, eventSink, capabilityState, eventWriter)) {
            return true
        }

        if (commandsParser.run(packet, eventSink)) {
            return true
        }

        // A return inside forEach exits run itself, so later handlers never see a packet that is
        // already claimed.
        packetParsers.forEach { packetParser ->
            if (packetParser.execute(packet, capabilityState, eventWriter)) {
                return true
            }
        }


        if(packet.type == PacketType.PCK_CONNECTION_REQUEST) {
            // The !! operator throws NullPointerException if the JSON parses to null, which aborts
            // dispatch.
            val desktopResponse: DeviceInformation = jsonParser.fromJson(packet.text, DeviceInformation::class.java)!!
            packetDataHolder.saveDeviceInformation(desktopResponse)
            transferEvents.accept(SourceEvent.AccountNone(desktopResponse))
            return true
        }

        if(packet.type == PacketType.PCK_COLLECTION) {
            // a collection packet carries several packets, each dispatched on its own
            val packets: List<Packet> = packet.toFileInfoList()
            // Each inner packet goes through the full chain again, nested collections included.
            // Their results are ignored, and the collection counts as handled.
            for (packet in packets) {
                run(packet, capabilityState, eventSink, transferEvents, eventWriter)
            }
            return  true
        }

        if (packet.type == PacketType.PCK_SKIPPED_CAPABILITY) {
            // An unrecognised capability value is reported as UNKNOWN rather than dropped.
            val capability: Capability = Capability.fromValue(packet.text) ?: Capability.UNKNOWN
            capabilityState.onCapabilityStateChanged(CapabilityState.Skipped(capability))
            return true
        }

        if (packet.type == PacketType.PCK_IN_APP_STATUS || packet.type == PacketType.PCK_UPDATE_BYTES) {
            //ignored
            return true
        }

        if (packet.type == PacketType.PCK_ASSET_FILE_PATH) {
            capabilityState.onMessageReceived(packet.text)
            return true
        }

        if (packet.type == PacketType.PCK_RESUME_TRANSFER) {
            eventSink.onDataInfo(TransferEvent.Failed)
            return true
        }

        // This packet is consumed without any action.
        if (packet.type == PacketType.PCK_UPDATE_TOTAL_BYTES) {
            return true
        }

        if (packet.type == PacketType.PCK_PAUSE_TRANSFER) {
            // Pausing calls reset on every handler before reporting Cancelled.
            packetParsers.forEach {
                it.reset()
            }
            eventSink.onDataInfo(TransferEvent.Cancelled)
            return true
        }

        if (packet.type == PacketType.PCK_ACCEPT) {
            // This uses the same parsing and saving as the connection request, but the accepted
            // device is reported to the EventSink instead of the ConnectionListener.
            val desktopResponse: DeviceInformation = jsonParser.fromJson(packet.text, DeviceInformation::class.java)!!
            packetDataHolder.saveDeviceInformation(desktopResponse)

            eventSink.onDataInfo(TransferEvent.ConnectionAccepted(desktopResponse))
            return true
        }

        if (packet.type == PacketType.PCK_REJECT) {
            eventSink.onDataInfo(TransferEvent.Idle)
        }

        // Every packet that reaches this point is reported as handled, including PCK_REJECT and
        // types that no branch matches.
        return true
    }
}
