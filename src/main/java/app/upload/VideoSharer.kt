/*
 * Sends the videos capability to a receiver, either as packet-framed bytes over a link or through
 * a file-upload interactor when a ShareState uses a Remote mode. process picks the path, and both
 * paths first ask prepareVideoUpload for the files still to send plus size totals; that call may
 * also announce the start. The local path frames each file with start, data and end packets and
 * records it in the session. The remote path collects upload events, turning percentages into byte
 * deltas. Each send method sets videoTransfer before calling prepareVideoUpload, which reads it,
 * so that order matters.
 */
package app.upload

import com.zalrozo.migration.internal.data.model.FileAsset
import app.capability.Capability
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
import app.connection2.ConnectionSenderInfo

class VideoSharer(
    private val packetSender: PacketSender,
    private val jsonParser: JsonParser,
    private val mediaRepository: MediaRepository,
    private val fileBytesSender: FileBytesSender,
    private val fileUploadInteractor: FileUploadInteractor
) : Processor{

    /**
     * Saved progress for videos taken from the current state; it drives the resume check in the
     * local loop and the start-packet decision in prepareVideoUpload.
     */
    private var videoTransfer: TransferredDataDetails? = null

    override suspend fun process(
       state: TransferState,
            sharingSession: SharingSession
    ): Boolean {
        // Only a ShareState in Remote mode uses the upload path; every other state, CloneState
        // included, goes through sendVideosLocal, which itself handles a Remote mode.
        return when (state) {
            is TransferState.ShareState -> {
                if (state.mode is TransferMode2.Remote) {
                    sendVideosRemote(state, sharingSession)
                } else {
                    sendVideosLocal(state, sharingSession)
                }
            }
            else -> sendVideosLocal(state, sharingSession)
        }
    }

    suspend fun sendVideosLocal(
        state: TransferState,
        sharingSession: SharingSession
    ): Boolean {
        val capability = Capability.VIDEOS
        videoTransfer = state.transferredDataDetails[capability]
        val transferredList = videoTransfer?.transferredDetails ?: emptyList()
        // A null from prepareVideoUpload means the LocalTransfer start packet failed, so the local
        // path aborts with false.
        val (files, totalSize, transferredSize) = prepareVideoUpload(
            state, capability, transferredList,
            PacketType.PCK_START_VIDEO_SHARING, sharingSession
        ) ?: return false

        var updatedSize = transferredSize
        files.forEach {
            // Suspension point between files, so cancellation is noticed before each file starts.
            yield()
            // The file that was in progress resumes after the bytes already sent
            val skipByte = if (it.path == videoTransfer?.currentObjectDetail?.id) videoTransfer!!.currentObjectDetail!!.size else 0L

            // Only a file that is not being resumed gets a start-data packet, and only in
            // LocalTransfer mode; any failed send ends the whole transfer with false.
            if (it.path != videoTransfer?.currentObjectDetail?.id && state.mode is TransferMode2.LocalTransfer) {
                if (!packetSender.send(state.mode, Packet(PacketType.PCK_START_VIDEO_DATA, jsonParser.toJson(it)))) return false
            }

            // skipByte makes the resumed file continue after its saved size, e.g. 40,000,000 for a
            // file that stopped there; the pair holds a byte count and an optional uploaded URL.
            val result = fileBytesSender.sendFileBytes(state.mode, Capability.VIDEOS, it.path, PacketType.PCK_VIDEO_DATA, sharingSession, byteSent = skipByte)
            updatedSize += result.first
            val uploadedUrl = result.second
            // In Remote mode the asset is re-sent with its content type and uploaded URL so the
            // receiver can locate it; this send's result is not checked.
            if (uploadedUrl != null && state.mode is TransferMode2.Remote) {
                packetSender.send(
                    state.mode,
                    Packet(PacketType.VIDEO_DATA, jsonParser.toJson(it.copy(contentType = Capability.VIDEOS.key, remotePath = uploadedUrl)))
                )
            }
            if (state.mode is TransferMode2.LocalTransfer) {
                if (!packetSender.send(state.mode, Packet(PacketType.PCK_END_VIDEO_DATA, "true"))) return false
            }
            // Remote mode records the uploaded URL, possibly null, in both slots, while other
            // modes record the local path.
            sharingSession.updateFile(
                Capability.VIDEOS,
                if (state.mode is TransferMode2.Remote) uploadedUrl else it.path,
                if (state.mode is TransferMode2.Remote) uploadedUrl else it.path,
                it.path,
                totalSize = it.size
            )
        }
        yield()
        // The end packet carries totalSize, which also counts files transferred in earlier runs.
        val endPacket = Packet(PacketType.PCK_END_VIDEO_SHARING, totalSize.toString())
        if (state.mode is TransferMode2.LocalTransfer) {
            if (!packetSender.send(state.mode, endPacket)) return false
        }
        sharingSession.updateState(CapabilityState.Completed(Capability.VIDEOS, 0))
        return true
    }

    private suspend fun sendVideosRemote(
        state: TransferState.ShareState,
        sharingSession: SharingSession
    ): Boolean {
        val capability = Capability.VIDEOS
        videoTransfer = state.transferredDataDetails[capability]
        val transferredList = videoTransfer?.transferredDetails ?: emptyList()

        // Unlike the local path, a null from prepareVideoUpload counts as success here.
        val (files, totalSize, transferredSize) = prepareVideoUpload(
            state, capability, transferredList,
            PacketType.PCK_START_VIDEO_SHARING, sharingSession
        ) ?: return true

        // Files missing on disk are dropped without any updateFile entry.
        val filesToUpload = files.mapNotNull { asset ->
            val file = File(asset.path)
            if (file.exists()) file else null
        }

        if (filesToUpload.isEmpty()) {
            sharingSession.updateState(CapabilityState.Completed(Capability.VIDEOS, 0))
            return true
        }

        var sentBatchCount = 0
        val remoteTransfer = state.mode as TransferMode2.Remote
        // The cast throws if the Remote mode's data is not a ConnectionSenderInfo.
        val senderId = (remoteTransfer.data as ConnectionSenderInfo).channelId
        // Last byte count reported per path, so progress events add only new bytes.
        val bytesUploaded = mutableMapOf<String, Long>()

        fileUploadInteractor.uploadFiles(senderId, Capability.VIDEOS.key, filesToUpload.map { UploadTask.SimpleFileTask(it) }).collect { event ->
            when (event) {
                is UploadEvent.FileUploadStarted -> {
                    sharingSession.reportProgress(Capability.VIDEOS, event.file.path, 0)
                }
                is UploadEvent.FileUploadProgress -> {
                    val path = event.file.path
                    val totalBytes = event.file.length()
                    // E.g. a 200,000,000-byte file at progress 25 gives 50,000,000; if 30,000,000
                    // was already reported, the delta is 20,000,000.
                    val newBytes = (totalBytes * (event.progress / 100.0)).toLong()
                    // Only the bytes uploaded since the last reported progress are added
                    val delta = newBytes - (bytesUploaded[path] ?: 0L)
                    // A repeated or lower percentage gives a delta of zero or below and is
                    // ignored.
                    if (delta > 0) {
                        sharingSession.reportProgress(Capability.VIDEOS, path, delta)
                        bytesUploaded[path] = newBytes
                    }
                }
                is UploadEvent.FileUploadSuccess -> {
                    // return@collect skips only this event; collection goes on.
                    val asset = files.find { it.path == event.file.path } ?: return@collect
                    val alreadyReported = bytesUploaded[event.file.path] ?: 0L
                    // Success tops the reported bytes up to the asset's size, so a file whose last
                    // progress was below 100 still counts fully.
                    val delta = asset.size - alreadyReported
                    if (delta > 0) {
                        sharingSession.reportProgress(Capability.VIDEOS, event.file.path, delta)
                    }
                    sharingSession.updateFile(
                        Capability.VIDEOS,
                        event.s3Key,
                        event.s3Key,
                        event.file.path,
                        totalSize = asset.size
                    )
                }
                is UploadEvent.FileUploadFailed -> {
                    // Any failure makes the method return false; the failed file is still
                    // recorded, with null remote ids.
                    sentBatchCount++
                    val asset = files.find { it.path == event.file.path }
                    sharingSession.updateFile(
                        Capability.VIDEOS,
                        null,
                        null,
                        event.file.path,
                        totalSize = asset?.size ?: 0L
                    )
                }
                is UploadEvent.BatchCompletionFailed -> {
                    // Setting the count to files.size forces a false result, since files is not
                    // empty once uploads start.
                    sentBatchCount = files.size
                }
                else -> {}
            }
        }

        // Completed is reported even after failures; only the return value carries them.
        sharingSession.updateState(CapabilityState.Completed(Capability.VIDEOS, 0))
        return sentBatchCount == 0
    }

    private suspend fun prepareVideoUpload(
        state: TransferState,
        capability: Capability,
        transferredList: List<String>,
        packetType: PacketType,
        sharingSession: SharingSession
    ): Triple<List<FileAsset>, Long, Long>? {
        // Both totals are updated inside the filter lambdas, which run eagerly on a List, so they
        // are final once the when ends.
        var totalSize = 0L
        var transferredSize = 0L
        val files = when (state) {
            is TransferState.CloneState -> {
                mediaRepository.queryFiles(MediaCategory.Video).map { info ->
                    FileAsset(info.name, info.path, info.size)
                }.filter { file ->
                    val uploaded = transferredList.contains(file.path)
                    // E.g. videos of 10, 20 and 30 bytes with the 20 already sent give totalSize
                    // 60, transferredSize 20 and files of 10 and 30.
                    if (uploaded) transferredSize += file.size
                    totalSize += file.size
                    !uploaded
                }
            }

            is TransferState.ShareState -> {
                // A ShareState with no files for this capability yields an empty list and zero
                // totals.
                state.filesByCapability[capability]?.map { info ->
                    FileAsset(info.name, info.path, info.size)
                }?.filter { file ->
                    val uploaded = transferredList.contains(file.path)
                    if (uploaded) transferredSize += file.size
                    totalSize += file.size
                    !uploaded
                } ?: emptyList()
            }
        }

        // The start packet is sent only in LocalTransfer mode, but the Start state is updated
        // whenever shouldSendStartPacket allows it.
        if (BatchPacketSender.shouldSendStartPacket(state.transferTypeMode, videoTransfer)) {
            val startPacket = Packet(packetType, totalSize.toString())
            if (state.mode is TransferMode2.LocalTransfer) {
                if (!packetSender.send(state.mode, startPacket)) return null
            }
            sharingSession.updateState(CapabilityState.Start(capability, totalSize))
        }
        // Order is remaining files, size of all files, size already transferred.
        return Triple(files, totalSize, transferredSize)
    }

}
