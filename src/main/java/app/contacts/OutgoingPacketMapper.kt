/*
 * Builds outgoing protocol packets from sender-side messages and from receiver-side events, each
 * through a `when` that picks a PacketType and optional string data. The data is a set of
 * capability keys handed to the connection packet builder, device or storage text, or JSON
 * produced by jsonParser. The permission-info packet lists the requested capabilities whose
 * required platform permission is not yet held. That permission check picks the storage permission
 * by OS version.
 */
package app.contacts

import app.transfer5.TransferData

import app.capability.Capability
import app.context.ReceiverEvent
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.core3.ConnectionPacketBuilder
import app.listops.ListTransformer
import app.packet.Packet
import app.packet.PacketType
import app.storage2.Timings
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import com.zalrozo.migration.internal.data.model.KDTData
import com.zalrozo.permission.api.model.PermissionType
import app.device.DeviceInfoProvider
import app.interactor.CapabilityInteractor
import app.os.OsVersionChecker
import app.permission.api.PermissionManager

internal class OutgoingPacketMapper(
    private val jsonParser: JsonParser,
    private val permissionManager: PermissionManager,
    private val kdtMapper: ListTransformer,
    private val osVersionChecker: OsVersionChecker,
    private val deviceStorage: Timings,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val connectionPacketBuilder: ConnectionPacketBuilder,
    private val capabilityInteractor: CapabilityInteractor,
) : ContactsSyncImpl {

    /**
     * Both accept variants filter the offered capability set through the interactor with the flag
     * false and send only the keys. The capabilities request sends its keys unfiltered. In every
     * case, converting to a set drops duplicate keys.
     */
    override suspend fun buildPacket(message: SenderPacket) = when (message) {
        is SenderPacket.AcceptPacket -> connectionPacketBuilder.createAcceptPacket(
            capabilityInteractor.filterCapabilities(false, message.supportedCapabilitySet).map { it.key }.toSet()
        )
        is SenderPacket.ReconnectionAcceptPacket -> connectionPacketBuilder.createAcceptPacket(
            capabilityInteractor.filterCapabilities(false, message.supportedCapabilitySet).map { it.key }.toSet()
        )
        is SenderPacket.CapabilitiesPacket -> connectionPacketBuilder.createConnectionRequestPacket(
            message.capabilities.map { it.key }.toSet()
        )
        is SenderPacket.EmptyPacket -> Packet(
            type = PacketType.PCK_REJECT,
            data = getDeviceName(deviceInfoProvider)
        )
        is ReceiverEvent.Idle -> Packet(
            type = PacketType.PCK_TARGET_AVAILABLE_SPACE,
            data = getAvailableSpace(deviceStorage).toString()
        )
        is ReceiverEvent.EstimationTimeResponse -> Packet(
            type = PacketType.PCK_ESTIMATION_TIME_RESPONSE,
            data = jsonParser.toJson(
                message.response.detail,
                TimeEstimationResponse.Detail::class.java
            )
        )
        // Matched as an object rather than with `is`, and sent without any data.
        SenderPacket.ReceiverReadyPacket -> Packet(type = PacketType.PCK_READY_TO_RECEIVE)
    }

    /**
     * Returns the endTime of the given Timings; both Idle branches send it as text in a
     * PCK_TARGET_AVAILABLE_SPACE packet.
     */
    fun getAvailableSpace(timings: Timings) = timings.endTime

    fun getDeviceName(provider: DeviceInfoProvider): String {
        // The reject packet carries manufacturer and model joined by one space, so "M" and "A1"
        // give "M A1".
        return provider.getManufacturer() + " " + provider.getModel()
    }

    /**
     * Idle and EstimationTimeResponse are mapped here exactly as in buildPacket, so either entry
     * point produces the same packet for them.
     */
    override suspend fun buildEventPacket(message: ReceiverMessage): Packet = when (message) {
        ReceiverMessage.Start -> Packet(PacketType.PCK_PAUSE_TRANSFER)
        ReceiverMessage.Complete -> Packet(PacketType.PCK_PING)
        is ReceiverMessage.SendPermissionInfo -> Packet(
            type = PacketType.PCK_CAPABILITY_PERMISSIONS,
            data = serializeAllowedKeys(message.requestCapabilities)
        )
        ReceiverMessage.Init -> Packet(PacketType.PCK_DISCONNECT)
        is ReceiverEvent.Idle -> Packet(
            type = PacketType.PCK_TARGET_AVAILABLE_SPACE,
            data = getAvailableSpace(deviceStorage).toString()
        )
        is ReceiverEvent.EstimationTimeResponse -> Packet(
            type = PacketType.PCK_ESTIMATION_TIME_RESPONSE,
            data = jsonParser.toJson(
                message.response.detail,
                TimeEstimationResponse.Detail::class.java
            )
        )
        is ReceiverMessage.Cancel -> Packet(PacketType.PCK_DISCONNECT)
        is ReceiverMessage.Retry -> Packet(PacketType.PCK_END_TRANSFER)
        is ReceiverMessage.UpdateTimeAndBytes -> Packet(
            type = PacketType.PCK_ESTIMATED_TIME,
            data = message.time
        )
        is ReceiverMessage.CapabilityReceived -> Packet(
            type = PacketType.PCK_TARGET_CAPABILITY_SAVE_DONE,
            data = message.capability.key
        )
        is ReceiverMessage.KDTArrayInfo -> Packet(
            type = PacketType.PCK_KDTARRAY,
            data = jsonParser.toJson(
                kdtMapper.filterItems(message.data.filterIsInstance<TransferData>()),
                KDTData::class.java
            )
        )


    }

    /**
     * Keeps only capabilities whose permission is missing and serializes their keys. For example,
     * with [CONTACTS, BOOKMARKS] and no contact permission, only the CONTACTS key is sent. Any
     * exception returns an empty string instead of JSON.
     */
    fun serializeAllowedKeys(list: List<Capability>): String = runCatching {
        list.filter { !isGranted(it) }
            .map { it.key }
            .let {
                // The key list is serialized with String as the element class, giving a JSON array
                // of key strings.
                jsonParser.toJson(it, String::class.java)
            }
    }.getOrDefault("")


    /**
     * The `when` is used as an expression with no else branch, so every Capability value must have
     * a branch here; adding a new value will not compile until it is handled.
     */
    private fun isGranted(capability: Capability): Boolean {
        return when (capability) {
            // UNKNOWN, BOOKMARKS and QR_CODES need no check and count as granted, so they never
            // appear in the permission-info list.
            Capability.UNKNOWN -> true
            // Contacts
            Capability.CONTACTS -> permissionManager.hasPermission(PermissionType.WRITE_CONTACT)

            // Messages
            Capability.SMS, Capability.MMS -> permissionManager.hasPermission(PermissionType.DEFAULT_SMS_APP)

            // Call Logs
            Capability.CALL_LOGS -> permissionManager.hasPermission(PermissionType.WRITE_CALL_LOGS)

            // APPS uses the same storage rule as the media capabilities below: manage-storage on
            // Android R or later, otherwise write-storage.
            Capability.APPS -> if (osVersionChecker.isAndroidROrLater()) {
                permissionManager.hasPermission(PermissionType.MANAGE_STORAGE)
            } else {
                permissionManager.hasPermission(PermissionType.WRITE_STORAGE)
            }

            // Calendars
            Capability.CALENDERS -> permissionManager.hasPermission(PermissionType.WRITE_CALENDAR)

            // All of these file-based capabilities share a single storage check, so they are
            // granted or denied together.
            Capability.AUDIOS,
            Capability.MEMOS,
            Capability.PICTURES,
            Capability.VIDEOS,
            Capability.WHATSAPP,
            Capability.FILES,
            Capability.LINE -> {
                if (osVersionChecker.isAndroidROrLater()) {
                    permissionManager.hasPermission(PermissionType.MANAGE_STORAGE)
                } else {
                    permissionManager.hasPermission(PermissionType.WRITE_STORAGE)
                }
            }

            Capability.BOOKMARKS -> true

            // SETTINGS is checked against its own permission type rather than a storage
            // permission.
            Capability.SETTINGS -> permissionManager.hasPermission(PermissionType.SETTINGS)

            Capability.QR_CODES -> true
        }
    }
}
