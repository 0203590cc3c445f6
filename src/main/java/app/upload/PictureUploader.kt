/*
 * Sends or uploads a transfer's pending pictures and reports their progress to a sharing session.
 * process picks the path: a share state in remote mode goes to uploadPictures, which hands the
 * existing files to the upload interactor and turns its event flow into progress through
 * ProgressCollector, while every other state goes to sendPictures, which streams each file's bytes
 * and, in local mode, wraps them in start and end packets. Both paths first set pictureTask and
 * then call sendPendingAssets. That call drops paths already transferred, totals the sizes and may
 * announce the start of the capability.
 */
package app.upload

import app.capability.Capability
import app.connection2.ConnectionSenderInfo
import app.context.SharingSession
import app.contacts.JsonParser
import app.core2.TransferMode2 as TransferMode
import app.packet.Packet
import app.packet.PacketType
import es.MediaRepository
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.data.model.FileAsset
import io.files.FileUploadInteractor
import io.files.UploadEvent
import io.files.UploadTask
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield
import transfer.TransferState
import transfer.TransferredDataDetails

class PictureUploader(
    private val packetSender: PacketSender,
    private val jsonParser: JsonParser,
    private val fileBytesSender: FileBytesSender,
    private val fileUploadInteractor: FileUploadInteractor,
    private val mediaRepository: MediaRepository,
) : Processor {
    /**
     * Progress record for pictures from an earlier run, or null. Each entry path assigns it before
     * calling sendPendingAssets, which passes it to BatchPacketSender.shouldSendStartPacket, so
     * that order must be kept.
     */
    private var pictureTask: TransferredDataDetails? = null
    override suspend fun process(
        transferState: TransferState,
        sharingSession: SharingSession,
    ): Boolean =
        when {
            // Only a share state in remote mode goes to the upload path; a clone state in remote
            // mode still goes through sendPictures.
            transferState is TransferState.ShareState && transferState.mode is TransferMode.Remote -> uploadPictures(transferState, sharingSession)
            else -> sendPictures(transferState, sharingSession)
        }

    suspend fun sendPictures(
        transferState: TransferState,
        sharingSession: SharingSession,
    ): Boolean {
        val transferredDetails = transferState.transferredDataDetails
        pictureTask = transferredDetails[Capability.PICTURES]
        val transferredMediaDetails = pictureTask?.transferredDetails ?: emptyList()
        // A null result means the local start packet failed, so the whole send fails. The triple
        // holds the pending pictures, the total size of all pictures, and the size already
        // transferred, to which each file's sent bytes are added.
        var (pictures, picturesSize, widthProgress) = sendPendingAssets(transferState, Capability.PICTURES, transferredMediaDetails, PacketType.PCK_START_PICTURE_SHARING, sharingSession) ?: return false

        pictures.forEach { picture ->
            yield()
            // Offset already sent for the picture that was in progress, if it is this one
            val widthOfLastPictureFile = if (picture.path == pictureTask?.currentObjectDetail?.id) {
                pictureTask!!.currentObjectDetail!!.size
            } else {
                0L
            }
            val isLocalMode = transferState.mode is TransferMode.LocalTransfer
            // The start-data packet is sent only in local mode and only for a file that was not in
            // progress, so a resumed file continues without a second start packet.
            if (picture.path != pictureTask?.currentObjectDetail?.id && isLocalMode) {
                if (!packetSender.handle(
                        transferState.mode,
                        Packet(
                            PacketType.PCK_START_PICTURE_DATA,
                            jsonParser.toJson(picture),
                        ),
                    )
                ) {
                    return false
                }
            }
            // The offset computed above is passed so that sending can resume partway. The first
            // value of the pair is the byte count added to progress, and the second is a remote
            // path that only remote mode uses.
            val fileByteSenderData =
                fileBytesSender.sendFileBytes(
                    transferState.mode,
                    Capability.PICTURES,
                    picture.path,
                    PacketType.PCK_PICTURE_DATA,
                    sharingSession,
                    widthOfLastPictureFile.toLong(),
                )
            widthProgress += fileByteSenderData.first.toLong()

            val isRemoteTransfer = transferState.mode is TransferMode.Remote
            val pathRemote = fileByteSenderData.second
            if (isRemoteTransfer && pathRemote != null) {
                // In remote mode, a picture that got a remote path is announced with its content
                // type and that path; the return value of this handle call is not checked.
                packetSender.handle(
                    transferState.mode,
                    Packet(
                        PacketType.PICTURE_DATA,
                        jsonParser.toJson(
                            picture.copy(
                                contentType = Capability.PICTURES.key,
                                remotePath = pathRemote,
                            ),
                        ),
                    ),
                )
            }

            if (isLocalMode &&
                !packetSender.handle(
                    transferState.mode,
                    Packet(
                        PacketType.PCK_END_PICTURE_DATA,
                        "true",
                    ),
                )
            ) {
                return false
            }
            // The session gets the remote path as its id in remote mode, which may be null when no
            // path was returned, and the local path otherwise.
            val uniqueId = if (isRemoteTransfer) pathRemote else picture.path
            sharingSession.onFileFinished(Capability.PICTURES, uniqueId, uniqueId, picture.path, picture.size)
        }

        yield()

        // The end packet carries the total size of all pictures, including those sent in an
        // earlier run.
        if (transferState.mode is TransferMode.LocalTransfer &&
            !packetSender.handle(
                transferState.mode,
                Packet(
                    PacketType.PCK_END_PICTURE_SHARING,
                    picturesSize.toString(),
                ),
            )
        ) {
            return false
        }

        // Completion is reported with 0L here, as it is on the upload path.
        sharingSession.updateCapabilityState(CapabilityState.Completed(Capability.PICTURES, 0L))
        return true
    }

    private suspend fun uploadPictures(
        transferState: TransferState.ShareState,
        sharingSession: SharingSession,
    ): Boolean {
        val transferredDetails = transferState.transferredDataDetails
        pictureTask = transferredDetails[Capability.PICTURES]
        val transferredMediaDetails = pictureTask?.transferredDetails ?: emptyList()
        // Only the list of pending pictures is used on this path; both size totals are discarded.
        val (pictures, _, _) = (sendPendingAssets(transferState, Capability.PICTURES, transferredMediaDetails, PacketType.PCK_START_PICTURE_SHARING, sharingSession) ?: return true)
        // Paths with no file on disk are dropped before upload, so they produce no upload events,
        // but they stay in pictures for the collector's lookups and failure count.
        val pictureFiles = pictures
            .asSequence()
            .map { File(it.path) }
            .filter { it.exists() }
            .toList()

        // With nothing on disk to upload, the capability is marked completed and the result counts
        // as success.
        if (pictureFiles.isEmpty()) {
            sharingSession.updateCapabilityState(CapabilityState.Completed(Capability.PICTURES, 0L))
            return true
        }

        // The cast throws if the remote mode's data is not a ConnectionSenderInfo; its channelId
        // selects the upload channel.
        val connectionSenderInfo = (transferState.mode as TransferMode.Remote).data as ConnectionSenderInfo
        // The counter is shared with the collector. The upload succeeds only if it is still zero
        // after the flow completes.
        val failureCount = Ref.IntRef()
        // Bytes already reported for each path, so that progress events add only the increase.
        val progressByPath = mutableMapOf<String, Long>()
        val uploadTasks = pictureFiles.map { file ->
            UploadTask.SimpleFileTask(file = file)
        }

        val flow = fileUploadInteractor.upload(
            channelId = connectionSenderInfo.channelId,
            transferType = Capability.PICTURES.key,
            tasks = uploadTasks,
        )

        // collect suspends until the upload flow ends. The completed state below is set afterwards
        // whether or not any file failed.
        flow.collect(
            ProgressCollector(
                pictures = pictures,
                progressByPath = progressByPath,
                sharingSession = sharingSession,
                failureCount = failureCount,
            ),
        )

        sharingSession.updateCapabilityState(CapabilityState.Completed(Capability.PICTURES, 0L))
        return failureCount.element == 0
    }

    /**
     * The Capability parameter, named videos, selects the files in share state and labels the
     * Start state. A clone state instead queries every photo from the media repository. The
     * function returns null only when the local start packet fails.
     */
    private suspend fun sendPendingAssets(
        transferState: TransferState,
        videos: Capability,
        transferredMediaDetails: List<String>,
        type: PacketType,
        sharingSession: SharingSession,
    ): Triple<MutableList<FileAsset>, Long, Long>? {
        var transferredDataTotalLength: Long = 0
        var picturesTransferredTotalLength: Long = 0
        val picturesToTransfer: MutableList<FileAsset> = mutableListOf()
        val pictures = when (transferState) {
            is TransferState.CloneState -> mediaRepository.queryFiles(app.media2.MediaCategory.Photo).map {
                FileAsset(
                    name = it.name,
                    path = it.path,
                    size = it.size,
                    date = it.lastModifiedDate,
                )
            }
            is TransferState.ShareState -> transferState.filesByCapability[videos]?.map { FileAsset(name = it.name, path = it.path, size = it.size, date = it.lastModifiedDate) }.orEmpty()
        }

        // Example: three pictures of 100, 200 and 300 bytes, where the 200-byte path is in the
        // transferred list, give a total of 600, an already-sent size of 200 and two pending
        // pictures.
        pictures.forEach { picture ->
            val isAlreadyTransferred = transferredMediaDetails.contains(picture.path)
            if (isAlreadyTransferred) {
                picturesTransferredTotalLength += picture.size
            }
            transferredDataTotalLength += picture.size

            if (!isAlreadyTransferred) {
                picturesToTransfer.add(picture)
            }
        }

        // When no start packet is needed for this mode and prior task, the function returns the
        // same triple without sending a packet or setting a Start state.
        if (!BatchPacketSender.shouldSendStartPacket(transferState.transferTypeMode, pictureTask)) {
            return Triple(picturesToTransfer, transferredDataTotalLength, picturesTransferredTotalLength)
        }
        if (transferState.mode is TransferMode.LocalTransfer) {
            val result = packetSender.handle(
                transfer = transferState.mode,
                packet = Packet(
                    type = type,
                    data = transferredDataTotalLength.toString(),
                ),
            )
            if (!result) return null
        }
        // The Start state carries the size of all pictures, not only the pending ones.
        sharingSession.updateCapabilityState(
            CapabilityState.Start(
                videos,
                transferredDataTotalLength,
            ),
        )
        return Triple(picturesToTransfer, transferredDataTotalLength, picturesTransferredTotalLength)
    }

    /**
     * Turns upload events into session progress and finish records. It shares progressByPath and
     * failureCount with uploadPictures, which reads the count after collection.
     */
    private class ProgressCollector(
        private val pictures: MutableList<FileAsset>,
        private val progressByPath: MutableMap<String, Long>,
        private val sharingSession: SharingSession,
        private val failureCount: Ref.IntRef,
    ) : FlowCollector<UploadEvent> {
        override suspend fun emit(value: UploadEvent) {
            when (value) {
                is UploadEvent.FileUploadStarted -> {
                    sharingSession.addProgress(
                        Capability.PICTURES,
                        value.file.path,
                        0L,
                    )
                }

                is UploadEvent.FileUploadProgress -> {
                    val totalBytes = value.file.length()
                    val previous = progressByPath[value.file.path] ?: 0L
                    // Example: a 1000-byte file at 45 percent gives 450; with 300 already
                    // reported, 150 is added and 450 is stored. A delta that is zero or negative
                    // is ignored, so a file's reported progress never decreases.
                    val updated = (totalBytes * (value.progress / 100.0)).toLong()
                    val delta = updated - previous
                    if (delta > 0) {
                        sharingSession.addProgress(
                            Capability.PICTURES,
                            value.file.path,
                            delta
                        )
                        progressByPath[value.file.path] = updated
                    }
                }

                is UploadEvent.FileUploadSuccess -> {
                    // Events for paths not in pictures are ignored. The remainder tops the file's
                    // total up to its asset size; for example, a size of 1000 with 900 reported
                    // adds 100.
                    val tracked = pictures.find { it.path == value.file.path } ?: return
                    val previous = progressByPath[value.file.path] ?: 0L
                    val remainder = tracked.size - previous
                    if (remainder > 0) {
                        sharingSession.addProgress(
                            Capability.PICTURES,
                            value.file.path,
                            remainder
                        )
                    }
                    // The upload's s3Key serves as both ids of the finished file.
                    sharingSession.onFileFinished(
                        Capability.PICTURES,
                        value.s3Key,
                        value.s3Key,
                        value.file.path,
                        tracked.size
                    )
                }

                is UploadEvent.FileUploadFailed -> {
                    failureCount.element += 1
                    val tracked = pictures.find { it.path == value.file.path }
                    // A failed file is still recorded as finished, with null ids and its asset
                    // size, or 0 if it is not found in pictures.
                    sharingSession.onFileFinished(
                        Capability.PICTURES,
                        null,
                        null,
                        value.file.path,
                        tracked?.size ?: 0L,
                    )
                }

                is UploadEvent.BatchCompletionFailed -> {
                    // This overwrites the count rather than adding to it. Since pictures is
                    // non-empty on this path, uploadPictures then returns false.
                    failureCount.element = pictures.size
                }

                // Idle events change nothing.
                UploadEvent.Idle,
                -> Unit
            }
        }
    }
}
