/*
 * Turns each incoming packet into a transfer event by switching on its type, decoding its text as
 * JSON, a number or a flag where needed, and passing the result to the Composer. Collection
 * packets are unpacked, and each entry goes back through the same dispatch. Connection requests go
 * to the ConnectionListener instead, and both accept and request packets store the peer's device
 * information in the PacketDataHolder. Estimation-time responses are handed whole to the
 * TimeDetailsSource.
 */
package app.estimate

import android.content.ContentValues.TAG
import android.util.Log
import capability.Capability
import app.contacts.DisconnectReason
import app.contacts.JsonParser
import app.context.ConnectionListener
import app.context.SourceEvent.AccountNone
import app.media5.IntConversion
import app.packet.Packet
import app.packet.PacketType
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.KDTData
import transfer.Composer
import transfer.PacketDataHolder
import transfer.TransferEvent
import app.codec.EntryCodec
import conversion.toPacket
import conversion.toPacketData
import interactor.CapabilityInteractor

class PacketHandlerImpl(
    private val capabilityInteractor: CapabilityInteractor,
    private val timeEstimationParser: TimeDetailsSource,
    private val jsonParser: JsonParser,
    private val packetDataHolder: PacketDataHolder
) : PacketHandler {

    /**
     * Returns true for every listed type, including ping and skip-support packets that emit
     * nothing, and false only from the fallback branch. Branches without runCatching throw out of
     * this call on bad input, such as a null parse result.
     */
    override suspend fun handlePackets(
        packet: Packet,
        transferEventEmitter: Composer,
        accountProvider: ConnectionListener
    ): Boolean {
        return when (packet.type) {
            PacketType.PCK_PING -> true
            PacketType.PCK_COLLECTION -> {
                // Each decoded entry is turned back into a Packet and dispatched recursively, so
                // nested collections are unpacked too. The nested results are not used, so this
                // branch returns true even when an entry reaches the fallback.
                val data = EntryCodec.decodeEntries(packet.toPacket()).map { it.toPacketData() }
                for (i in data) {
                    handlePackets(i, transferEventEmitter, accountProvider)
                }
                true
            }

            PacketType.PCK_DISCONNECT -> {
                transferEventEmitter.emit(TransferEvent.Disconnect(DisconnectReason.MANUAL))
                true
            }

            PacketType.PCK_ACCEPT -> {
                // The !! throws NullPointerException if the parser yields null, and the
                // information is saved in the holder before the event is emitted.
                val deviceInfo =
                    jsonParser.fromJson(
                        packet.text,
                        DeviceInformation::class.java
                    )!!
                packetDataHolder.saveDeviceInformation(deviceInfo)
                transferEventEmitter.emit(TransferEvent.DeviceInfoReceived(deviceInfo))
                true
            }

            PacketType.PCK_CONNECTION_REQUEST -> {
                // Decodes the same way as the accept branch, but hands the result to the listener
                // wrapped in AccountNone and emits no Composer event.
                val deviceInfo =
                    jsonParser.fromJson(
                        packet.text,
                        DeviceInformation::class.java
                    )!!
                packetDataHolder.saveDeviceInformation(deviceInfo)
                accountProvider.accept(AccountNone(deviceInfo))
                true
            }

            PacketType.PCK_SMS_PERMISSIONS_RESPONSE -> {
                // Any failure, such as non-integer text, becomes false, so an event is still
                // emitted: text "abc" gives SMSHandlerResult(false).
                val result = runCatching {
                    IntConversion.toBoolean(packet.text.toInt())
                }.getOrDefault(false)
                transferEventEmitter.emit(TransferEvent.SMSHandlerResult(result))
                true
            }

            PacketType.PCK_REJECT -> {
                transferEventEmitter.emit(TransferEvent.ConnectionRejected)
                true
            }

            PacketType.PCK_READY_TO_RECEIVE -> {
                transferEventEmitter.emit(TransferEvent.ReceiverIsReady)
                true
            }

            PacketType.PCK_NAME -> {
                transferEventEmitter.emit(TransferEvent.DeviceNameReceived(packet.text))
                true
            }

            PacketType.PCK_TARGET_PROTOCOL_VERSION -> {
                transferEventEmitter.emit(TransferEvent.ProtocolVersionReceived(packet.text))
                true
            }

            PacketType.PCK_DEVICE_ID -> {
                transferEventEmitter.emit(TransferEvent.DeviceIdReceived(packet.text))
                true
            }

            PacketType.PCK_OPERATOR -> {
                transferEventEmitter.emit(TransferEvent.RemoteOperatorReceived(packet.text))
                true
            }

            PacketType.PCK_ESTIMATION_TIME_RESPONSE -> {
                timeEstimationParser.emitDetails(
                    packet,
                    transferEventEmitter
                )
                true
            }

            PacketType.PCK_TARGET_SUPPORTS_SKIP -> {
                // Nothing to do for this packet
                true
            }

            PacketType.PCK_TARGET_AVAILABLE_SPACE -> {
                // Text such as "12GB" makes toLong throw NumberFormatException out of this call,
                // and no event is emitted.
                transferEventEmitter.emit(TransferEvent.AvailableSpaceReceived(packet.text.toLong()))
                true
            }

            PacketType.PCK_CAPABILITY_PERMISSIONS -> {
                val capabilities = jsonParser.fromJsonList(packet.text, String::class.java)
                // Unrecognised names become UNKNOWN rather than being dropped, so the list keeps
                // the input's length and order. For example, two names where only the first is
                // known give [that capability, UNKNOWN].
                val mappedCapabilities = capabilities.map {
                    Capability.fromString(it) ?: Capability.UNKNOWN
                }
                transferEventEmitter.emit(
                    TransferEvent.CapabilityPermissionResponse(
                        mappedCapabilities
                    )
                )
                true
            }

            PacketType.PCK_TARGET_CAPABILITY_SAVE_DONE -> {
                val capability = Capability.fromString(packet.text)
                // Unlike the permissions branch, an unrecognised name is not mapped to UNKNOWN:
                // the !! throws if fromString returns null.
                transferEventEmitter.emit(TransferEvent.CapabilitySaved(capability!!))
                true
            }

            PacketType.PCK_WIN_BACKUP_HASHES -> {
                // Any parse failure yields an empty list, so WinBackupHashes is still emitted.
                val sources = runCatching {
                    val hashes = packet.text
                    jsonParser.fromJsonList(hashes, String::class.java)
                }.getOrDefault(emptyList())

                transferEventEmitter.emit(TransferEvent.WinBackupHashes(sources))
                true
            }

            PacketType.PCK_KDTARRAY -> {
                val captures = jsonParser.fromJsonList(packet.text, KDTData::class.java)
                transferEventEmitter.emit(TransferEvent.KdtData(captures))
                true
            }

            PacketType.PCK_TARGET_SUPPORTS_PAUSE -> {
                // Only the exact text "1" counts as supported, so "true" or " 1" give false.
                val isSupported = packet.text == "1"
                transferEventEmitter.emit(TransferEvent.PauseResume(isSupported))
                true
            }

            PacketType.PCK_ESTIMATED_TIME -> {
                transferEventEmitter.emit(TransferEvent.TransferTimeUpdate(packet.text))
                true
            }

            PacketType.PCK_PAUSE_TRANSFER -> {
                transferEventEmitter.emit(TransferEvent.EmptyEvent)
                true
            }

            PacketType.PCK_END_TRANSFER -> {
                transferEventEmitter.emit(TransferEvent.TransferEnd(true))
                true
            }
            else -> {
                // Logs the type at error level and emits nothing.
                Log.e(TAG, "${packet.type} is not handled!")
                false
            }
        }
    }
}
