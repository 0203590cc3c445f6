/*
 * Sends a transfer's audio files either as packets or by upload, and reports progress and
 * completion to the SharingSession. process sends a ShareState in Remote mode to sendRemoteFiles,
 * which passes the files that still exist to FileUploadInteractor and turns its event stream into
 * progress and completion calls. Every other state goes through sendLocalAudio, which streams each
 * file with FileBytesSender; in LocalTransfer mode each file is framed by start and end packets.
 * Both paths first call sendBatch to build the pending list and possibly send the start packet.
 * Each path assigns currentSession before calling sendBatch, which reads it.
 */
package app.upload

import capability.Capability
import com.zalrozo.migration.internal.data.model.FileAsset
import app.connection2.ConnectionSenderInfo
import java.io.File
import app.contacts.JsonParser
import kotlinx.coroutines.yield
import app.media2.MediaCategory
import app.core2.TransferMode2
import app.packet.Packet
import app.packet.PacketType
import app.transfer5.CapabilityState
import repository.MediaRepository
import app.context.SharingSession
import transfer.TransferState
import transfer.TransferredDataDetails
import io.files.FileUploadInteractor
import io.files.UploadEvent
import io.files.UploadTask

class AudioSharer(
    private val packetSender: PacketSender,
    private val jsonParser: JsonParser,
    private val mediaRepository: MediaRepository,
    private val fileBytesSender: FileBytesSender,
    private val fileUploadInteractor: FileUploadInteractor
) : Processor {
    /**
     * Holds the AUDIOS entry of the current state's transferredDataDetails. It is null when no
     * entry exists, in which case no file is resumed.
     */
    private var currentSession: TransferredDataDetails? = null

    override suspend fun process(
        backupEntity: TransferState,
        transferCallback: SharingSession
    ): Boolean {
        // Only a ShareState in Remote mode is uploaded. A CloneState in any mode, and a ShareState
        // in any other mode, take the packet path.
        return when {
            backupEntity is TransferState.ShareState &&
                    backupEntity.mode is TransferMode2.Remote ->
                sendRemoteFiles(backupEntity, transferCallback)
            else -> sendLocalAudio(backupEntity, transferCallback)
        }
    }

    private suspend fun sendLocalAudio(
        backupEntity: TransferState,
        transferCallback: SharingSession
    ): Boolean {
        currentSession = backupEntity.transferredDataDetails[Capability.AUDIOS]
        val transferredAudios = currentSession?.transferredDetails.orEmpty()

        // A null result means the start packet failed over LocalTransfer, so the whole capability
        // fails.
        var (audios, totalSize, transferredSizes) = sendBatch(
            backupEntity, Capability.AUDIOS, transferredAudios,
            PacketType.PCK_START_AUDIO_SHARING, transferCallback
        ) ?: return false

        // The total includes files already recorded as transferred, not only the pending ones.
        transferCallback.update(CapabilityState.Start(Capability.AUDIOS, totalSize))

        var mediaID: String? = null
        for (audio in audios) {
            // Gives cancellation a chance between files.
            yield()

            // The file whose path matches currentObjectDetail was begun earlier, so its start
            // packet is not sent again. Any other file gets PCK_START_AUDIO_DATA with its JSON in
            // LocalTransfer mode, and a failed send aborts with false.
            if (audio.path != currentSession?.currentObjectDetail?.id) {
                if (backupEntity.mode is TransferMode2.LocalTransfer &&
                    !packetSender.handle(
                        backupEntity.mode,
                        Packet(PacketType.PCK_START_AUDIO_DATA, jsonParser.toJson(audio))
                    )
                ) return false
            }

            // Resumes a partly sent file from the byte count stored in the session
            val (bytes, id) = run {
                // Returns the bytes sent and an id. For example, a resumed file whose stored size
                // is 4096 starts at byte 4096; every other file starts at 0.
                fileBytesSender.sendFileBytes(
                    mode = backupEntity.mode,
                    capability = Capability.AUDIOS,
                    filepath = audio.path,
                    packetType = PacketType.PCK_AUDIO_DATA,
                    callback = transferCallback,
                    byteSent = if (audio.path == currentSession?.currentObjectDetail?.id)
                        currentSession!!.currentObjectDetail!!.size
                    else 0L
                )
            }

            transferredSizes += bytes
            // When the id is null in Remote mode, no AUDIO_DATA packet is sent and completeFile
            // gets null ids.
            mediaID = id

            // Send data packet if remote
            if (mediaID != null && backupEntity.mode is TransferMode2.Remote) {
                // The metadata packet carries the asset with contentType set to the capability key
                // and remotePath set to the returned id.
                packetSender.handle(
                    backupEntity.mode,
                    Packet(
                        PacketType.AUDIO_DATA,
                        jsonParser.toJson(
                            audio.copy(
                                contentType = Capability.AUDIOS.key,
                                remotePath = mediaID
                            )
                        )
                    )
                )
            }

            // Send end-of-data signal
            if (backupEntity.mode is TransferMode2.LocalTransfer &&
                !packetSender.handle(
                    backupEntity.mode,
                    Packet(PacketType.PCK_END_AUDIO_DATA, true.toString())
                )
            ) return false

            // In Remote mode both values are the returned id; otherwise both are the file's local
            // path.
            val doneFilePath = if (backupEntity.mode is TransferMode2.Remote) mediaID else audio.path
            val filePath = if (backupEntity.mode is TransferMode2.Remote) mediaID else audio.path

            transferCallback.completeFile(
                capability = Capability.AUDIOS,
                mediaId = doneFilePath,
                remotePath = filePath,
                filePath = audio.path,
                size = audio.size
            )
        }

        // Another cancellation point before the closing packet.
        yield()


        // The end packet carries the same total as the start packet, as text.
        val endPacket = Packet(PacketType.PCK_END_AUDIO_SHARING, totalSize.toString())
        if (backupEntity.mode is TransferMode2.LocalTransfer &&
            !packetSender.handle(backupEntity.mode, endPacket)
        ) return false

        transferCallback.update(CapabilityState.Completed(Capability.AUDIOS, 0))
        return true
    }

    private suspend fun sendRemoteFiles(
        backupEntity: TransferState.ShareState,
        transferCallback: SharingSession
    ): Boolean {
        currentSession = backupEntity.transferredDataDetails[Capability.AUDIOS]
        val transferredAudios = currentSession?.transferredDetails.orEmpty()

        val (audios) = sendBatch(
            backupEntity, Capability.AUDIOS, transferredAudios,
            PacketType.PCK_START_AUDIO_SHARING, transferCallback
        ) ?: return true

        // Paths missing from disk are dropped here. They are neither uploaded nor counted as
        // failures.
        val fileList = audios.mapNotNull { File(it.path).takeIf { it.exists() } }
        // If no file exists, the capability completes and counts as a success.
        if (fileList.isEmpty()) {
            transferCallback.update(CapabilityState.Completed(Capability.AUDIOS, 0))
            return true
        }

        // The cast requires Remote mode with ConnectionSenderInfo data; any other data type throws
        // ClassCastException.
        val channelId = ((backupEntity.mode as TransferMode2.Remote).data as ConnectionSenderInfo).channelId
        // Records the bytes reported so far for each path, so the session receives increments
        // rather than running totals.
        val progressMap = mutableMapOf<String, Long>()
        var failureCount = 0

        // collect suspends until the upload flow ends and handles each event in order.
        fileUploadInteractor.upload(
            channelId = channelId,
            transferType = Capability.AUDIOS.key,
            tasks = fileList.map { UploadTask.SimpleFileTask(it) }
        ).collect { event ->
            when (event) {
                is UploadEvent.FileUploadStarted -> {
                    transferCallback.updateProgress(Capability.AUDIOS, event.file.path, 0)
                }

                is UploadEvent.FileUploadProgress -> {
                    val previous = progressMap[event.file.path] ?: 0L
                    // Progress is read as a percentage of the file's length on disk. For example,
                    // a 2,000,000-byte file at 25 gives 500,000; with 300,000 already reported,
                    // the delta is 200,000.
                    val current = ((event.file.length()) * (event.progress / 100.0)).toLong()
                    val delta = current - previous
                    // Only positive deltas are forwarded, so repeated or lower percentages add
                    // nothing.
                    if (delta > 0) {
                        transferCallback.updateProgress(Capability.AUDIOS, event.file.path, delta)
                        progressMap[event.file.path] = current
                    }
                }

                is UploadEvent.FileUploadSuccess -> {
                    // A success event for a path that is not in the batch is ignored.
                    val audio = audios.find { it.path == event.file.path } ?: return@collect
                    val previous = progressMap[event.file.path] ?: 0L
                    // Tops the count up to the asset's recorded size. For example, size 2,000,000
                    // with 1,500,000 reported gives a final 500,000.
                    val finalDelta = audio.size - previous
                    if (finalDelta > 0) {
                        transferCallback.updateProgress(Capability.AUDIOS, event.file.path, finalDelta)
                    }
                    // The returned s3Key serves as both the media id and the remote path.
                    transferCallback.completeFile(
                        capability = Capability.AUDIOS,
                        mediaId = event.s3Key,
                        remotePath = event.s3Key,
                        filePath = event.file.path,
                        size = audio.size
                    )
                }

                is UploadEvent.FileUploadFailed -> {
                    // A failed file is still completed, with null ids, and with size 0 if its
                    // asset is not found.
                    failureCount++
                    val audio = audios.find { it.path == event.file.path }
                    transferCallback.completeFile(
                        capability = Capability.AUDIOS,
                        mediaId = null,
                        remotePath = null,
                        filePath = event.file.path,
                        size = audio?.size ?: 0
                    )
                }

                is UploadEvent.BatchCompletionFailed -> {
                    // A batch failure sets the count to the batch size, so the method returns
                    // false even if some files succeeded.
                    failureCount = audios.size
                }

                UploadEvent.Idle -> Unit
            }
        }

        transferCallback.update(CapabilityState.Completed(Capability.AUDIOS, 0))
        // Returns true only when no failure event arrived.
        return failureCount == 0
    }

    /**
     * Returns the untransferred assets, the total size of every candidate, and the size already
     * transferred.
     */
    private suspend fun sendBatch(
        backupEntity: TransferState,
        capability: Capability,
        transferredAudios: List<String>,
        packetType: PacketType,
        transferCallback: SharingSession
    ): Triple<List<FileAsset>, Long, Long>? {
        var totalSize = 0L
        var transferredSize = 0L

        // A CloneState lists every audio file in the repository. A ShareState uses the files
        // chosen for the capability, or an empty list when none were chosen.
        val pendingFiles = when (backupEntity) {
            is TransferState.CloneState -> {
                mediaRepository
                    .queryFiles(MediaCategory.Audio(false))
                    .map {
                        FileAsset(
                            name = it.name,
                            path = it.path,
                            size = it.size
                        )
                    }
                    .mapNotNull { file ->
                        val isTransferred = transferredAudios.contains(file.path)
                        // For example, files of 10, 20 and 30 bytes with the 20-byte file already
                        // transferred give total 60, transferred 20 and pending [10, 30].
                        if (isTransferred) transferredSize += file.size
                        totalSize += file.size
                        file.takeIf { !isTransferred }
                    }
            }

            is TransferState.ShareState -> {
                backupEntity.filesByCapability[capability]
                    ?.map {
                        FileAsset(
                            name = it.name,
                            path = it.path,
                            size = it.size
                        )
                    }
                    ?.mapNotNull { file ->
                        val isTransferred = transferredAudios.contains(file.path)
                        if (isTransferred) transferredSize += file.size
                        totalSize += file.size
                        file.takeIf { !isTransferred }
                    }
                    .orEmpty()
            }
        }

        // When no start packet is due, the lists and sizes are returned without a packet or a
        // Start update.
        if (!BatchPacketSender.shouldSendStartPacket(backupEntity.transferTypeMode, currentSession)) {
            return Triple(pendingFiles, totalSize, transferredSize)
        }

        val startPacket = Packet(packetType, totalSize.toString())
        // Only LocalTransfer sends the packet; a failed send returns null, which sendLocalAudio
        // treats as failure.
        if (backupEntity.mode is TransferMode2.LocalTransfer &&
            !packetSender.handle(backupEntity.mode, startPacket)
        ) return null

        transferCallback.update(CapabilityState.Start(capability, totalSize))
        return Triple(pendingFiles, totalSize, transferredSize)
    }
}
