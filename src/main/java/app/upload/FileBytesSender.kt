package app.upload

import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.packet.PacketType

/**
 * Sends one file's bytes to the peer: over the local link as [packetType] packets, or through the
 * relay's upload on a remote transfer.
 */
interface FileBytesSender {
    /**
     * Sends the file at [filepath] from byte [byteSent] on, telling [callback] of each part sent;
     * gives the bytes sent and, on a remote transfer, the key of the uploaded file (else null).
     */
    suspend fun sendFileBytes(
        mode: TransferMode2,
        capability: Capability,
        filepath: String,
        packetType: PacketType,
        callback: SharingSession,
        byteSent: Long,
    ): Pair<Long, String?>

    suspend fun startSession(
        details: TransferMode2,
        dataType: Capability,
        filePath: String,
        packetType: PacketType,
        sink: SharingSession,
        bytesSkip: Long,
    ): Pair<Long, String?> = sendFileBytes(details, dataType, filePath, packetType, sink, bytesSkip)

    /** Sends the whole file at [filePath] over the local link as [filePacketType] packets; gives the bytes sent. */
    suspend fun sendBytes(capability: Capability, filePath: String, filePacketType: PacketType, sharingSession: SharingSession): Long
}
