package app.upload

import app.capability.Capability
import app.connection2.ConnectionSenderInfo
import app.context.SharingSession
import app.core2.Provider
import app.core2.TransferMode2
import app.packet.Packet
import app.packet.PacketType
import io.files.FileUploadInteractor
import io.files.UploadEvent
import io.files.UploadTask
import java.io.File
import java.io.RandomAccessFile

/**
 * The senders' [FileBytesSender]: a local transfer reads the file in parts of [chunkSize] bytes
 * and sends each as a packet; a remote one uploads the whole file through [uploads].
 */
class FileChunkSender(
    private val packetSender: PacketSender,
    private val uploads: FileUploadInteractor,
    private val chunkSize: Int = CHUNK_SIZE,
) : FileBytesSender {

    override suspend fun sendFileBytes(
        mode: TransferMode2,
        capability: Capability,
        filepath: String,
        packetType: PacketType,
        callback: SharingSession,
        byteSent: Long,
    ): Pair<Long, String?> = when (mode) {
        is TransferMode2.LocalTransfer -> sendLocal(mode, capability, filepath, packetType, callback, byteSent) to null
        is TransferMode2.Remote -> upload(mode, capability, filepath, callback)
    }

    override suspend fun sendBytes(capability: Capability, filePath: String, filePacketType: PacketType, sharingSession: SharingSession): Long =
        sendLocal(TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE), capability, filePath, filePacketType, sharingSession, 0)

    /** Stops at the first part the link does not take; gives the bytes sent until then. */
    private suspend fun sendLocal(
        mode: TransferMode2, capability: Capability, filepath: String, packetType: PacketType, callback: SharingSession, byteSent: Long,
    ): Long {
        var sent = 0L
        RandomAccessFile(filepath, "r").use { file ->
            file.seek(byteSent.coerceIn(0, file.length()))
            val buffer = ByteArray(chunkSize)
            while (true) {
                val read = file.read(buffer)
                if (read <= 0) break
                if (!packetSender.handle(mode, Packet(packetType, buffer.copyOf(read)))) break
                sent += read
                callback.onProgress(capability, filepath, read.toLong())
            }
        }
        return sent
    }

    private suspend fun upload(mode: TransferMode2.Remote, capability: Capability, filepath: String, callback: SharingSession): Pair<Long, String?> {
        val file = File(filepath)
        var reported = 0L
        var key: String? = null
        uploads.uploadTasks((mode.data as ConnectionSenderInfo).channelId, capability.key, listOf(UploadTask.SimpleFileTask(file))).collect { event ->
            when (event) {
                is UploadEvent.FileUploadProgress -> {
                    val uploaded = (file.length() * (event.progress / 100.0)).toLong()
                    if (uploaded > reported) callback.onProgress(capability, filepath, uploaded - reported)
                    reported = maxOf(reported, uploaded)
                }
                is UploadEvent.FileUploadSuccess -> key = event.s3Key
                else -> Unit
            }
        }
        return if (key != null) file.length() to key else reported to null
    }

    companion object {
        /** The bytes of one data packet. */
        const val CHUNK_SIZE = 256 * 1024
    }
}
