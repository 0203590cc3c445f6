/*
 * Maps each outgoing transfer command to exactly one Packet for the connected device. A single
 * exhaustive when picks the packet type from the TransferAction case. The payload is empty, a
 * plain string, JSON built by jsonParser, or for the capability handshake a packet built by
 * connectionPacketBuilder.
 */
package transfer

import app.contacts.JsonParser
import app.core3.ConnectionPacketBuilder
import app.packet.Packet
import app.packet.PacketType
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.data.model.RemoteCapabilityInformation
import device.DeviceInfoProvider
import device.DeviceSensitiveDataProvider
import device.DeviceTelephonyFeature

class CommandPacketMapper(
    private val jsonParser: JsonParser,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val deviceSensitiveDataProvider: DeviceSensitiveDataProvider,
    private val deviceTelephonyFeature: DeviceTelephonyFeature,
    private val connectionPacketBuilder: ConnectionPacketBuilder
) : PacketMapper {
    /**
     * The when has no else branch and is used as the return value, so it must cover every
     * TransferAction case, and any new case needs a branch here before this compiles.
     */
    override fun toPacket(command: TransferAction): Packet {
        return when (command) {
            is TransferAction.CapabilitySet -> {
                // Only the capability keys are passed on, and toSet collapses duplicates, so keys
                // a, b, a become the set {a, b}.
                connectionPacketBuilder.createConnectionRequestPacket(command.capabilities.map { it.key }.toSet())
            }
            is TransferAction.SendAPKTransferMode -> {
                // The mode travels as its name string, so the reading side must map that exact
                // name back.
                Packet(PacketType.PCK_APP_TRANSFER_MODE, command.mode.name)
            }
            is TransferAction.CapabilitySkip -> {
                Packet(PacketType.PCK_SKIPPED_CAPABILITY, command.capability.key)
            }
            is TransferAction.RequestPermissionFromReceiver -> {
                // Only keys are sent, as a JSON list of strings, not the full capability objects.
                val capabilityKeys =
                    command.selectedCapabilities.map { it.key }
                Packet(
                    PacketType.PCK_CAPABILITY_PERMISSIONS,
                    jsonParser.toJsonList(
                        capabilityKeys,
                        String::class.java
                    )
                )
            }
            is TransferAction.Idle -> {
                // Idle sends a payload-free available-space packet.
                Packet(PacketType.PCK_TARGET_AVAILABLE_SPACE)
            }
            is TransferAction.Complete -> {
                // Complete sends a bare ping rather than an end-of-transfer packet.
                Packet(PacketType.PCK_PING)
            }
            is TransferAction.SendStartTransferPacketToReceiver -> {
                // Unlike the permission request, the full CapabilityInfo objects are serialized,
                // not just their keys.
                val mapped =
                    command.selectedCapabilities
                Packet(
                    PacketType.PCK_START_TRANSFER,
                    jsonParser.toJsonList(
                        mapped,
                        CapabilityInfo::class.java
                    )
                )
            }
            is TransferAction.SendStartTransferPacketToRemote -> {
                // Bundles this device's platform with the selection, so the remote side learns
                // both in one packet.
                val info = RemoteCapabilityInformation(
                    deviceInfoProvider.getPlatform(),
                    command.selectedCapabilities
                )
                // A single object, so toJson is used rather than toJsonList.
                Packet(
                    PacketType.REMOTE_TRANSFER_INFORMATION,
                    jsonParser.toJson(info)
                )
            }
            is TransferAction.Cancel -> {
                Packet(PacketType.PCK_DISCONNECT)
            }
            is TransferAction.Abort -> {
                Packet(PacketType.PCK_END_TRANSFER)
            }
            // Matched by equality instead of an is check, so Wait is a single object instance.
            TransferAction.Wait -> {
                Packet(PacketType.PCK_PAUSE_TRANSFER)
            }
            is TransferAction.SendWinBackupHashes -> {
                // Hashes are sent as a JSON list of strings.
                Packet(PacketType.PCK_WIN_BACKUP_HASHES, jsonParser.toJsonList(command.hashes, String::class.java))
            }
        }
    }
}
