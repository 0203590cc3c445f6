/*
 * Sends the files chosen for the FILES capability to a peer, either over a local link as
 * start/data/end packets or, for a remote share, through an upload interactor. process picks the
 * path. Both paths first call sendFilesDiff, which builds the list of assets still to send, totals
 * their sizes and may announce the start. The transferredDataDetails field is set at the top of
 * each path and read by sendFilesDiff and the per-file loop, so it must be assigned before
 * sendFilesDiff runs. Progress and results go to the SharingSession, and each path ends by
 * reporting a Completed state.
 */
package app.upload

import app.capability.Capability
import app.contacts.JsonParser
import app.context.SharingSession
import app.mms.FileSource
import app.packet.Packet
import app.packet.PacketType
import transfer.TransferState
import transfer.TransferredDataDetails
import app.transfer5.CapabilityState
import app.connection2.ConnectionSenderInfo
import com.zalrozo.migration.internal.data.model.FileAsset
import app.core2.TransferMode2 as TransferMode
import io.files.FileUploadInteractor
import io.files.UploadEvent
import io.files.UploadTask
import kotlinx.coroutines.yield
import java.io.File

class RemoteFileSharer(
    private val packetSender: PacketSender,
    private val filesRetriever: FileSource,
    private val jsonParser: JsonParser,
    private val fileBytesSender: FileBytesSender,
    private val fileUploadInteractor: FileUploadInteractor
) : Processor {

    /**
     * Resume information for the FILES capability, taken from the current TransferState at the
     * start of each run; null means nothing has been sent yet.
     */
    private var transferredDataDetails: TransferredDataDetails? = null

    override suspend fun process(
        transferState: TransferState,
        sharingSession: SharingSession
    ): Boolean {
        // Only a ShareState in Remote mode uses the upload interactor; every other state,
        // including a CloneState in Remote mode, takes the packet path.
        return if (transferState is TransferState.ShareState && transferState.mode is TransferMode.Remote) {
            shareRemoteFiles(transferState, sharingSession)
        } else {
            shareFiles(transferState, sharingSession)
        }
    }

    suspend fun shareFiles(transferState: TransferState, sharingSession: SharingSession): Boolean {
        transferredDataDetails = transferState.transferredDataDetails[Capability.FILES]
        val transferredDetails =
            transferredDataDetails?.transferredDetails ?: emptyList()

        // A null result means the start packet could not be sent, so the whole share fails with
        // false.
        val filesResultOp = sendFilesDiff(
            transferState, Capability.FILES, transferredDetails,
            PacketType.PCK_START_FILES_SHARING,
            sharingSession = sharingSession
        ) ?: return false
        val filesAssets = filesResultOp.first
        val expectedFilesSize = filesResultOp.second
        var currentDataTransferred = filesResultOp.third

        for (it in filesAssets) {
            // Lets the coroutine be cancelled, and other coroutines run, between files.
            yield()
            val currentSharedPath = transferredDataDetails?.currentObjectDetail?.id
            // True only when the resume id is non-null and equals this path, meaning this file was
            // interrupted partway through.
            val isFileAlreadyTransferred = it.path == currentSharedPath

            // A half-sent file already had its start packet, so it is announced again only when
            // starting fresh.
            if (!isFileAlreadyTransferred && transferState.mode is TransferMode.LocalTransfer) {
                val fileAssetPacket = Packet(PacketType.PCK_START_FILES_DATA, jsonParser.toJson(it))
                val result = packetSender.send(
                    transferState.mode, fileAssetPacket
                )
                if (!result) return false
            }

            val totalSizeYetToBeTransferred: Long =
                if (isFileAlreadyTransferred) {
                    // The !! calls hold because a match above implies currentObjectDetail is
                    // non-null; its size is passed so the byte sender can resume that file.
                    transferredDataDetails!!.currentObjectDetail!!.size
                } else 0L

            val sentSize =
                fileBytesSender.sendFileBytes(
                    transferState.mode, Capability.FILES, it.path,
                    PacketType.PCK_FILES_DATA,
                    sharingSession, totalSizeYetToBeTransferred
                )
            // The byte sender returns the bytes sent and an optional remote location for the file.
            val (sizeSent, remotePath) = sentSize

            currentDataTransferred += sizeSent

            // In remote mode, once the bytes are stored, the asset is sent again with its content
            // type and remote path filled in.
            if (remotePath != null && transferState.mode is TransferMode.Remote)
                packetSender.send(
                    transferState.mode,
                    Packet(
                        PacketType.FILE_DATA,
                        jsonParser.toJson(
                            it.copy(
                                contentType = Capability.FILES.key,
                                remotePath = remotePath
                            )
                        )
                    )
                )

            // Closes each file's data in local mode; a failed send stops the whole share.
            if (transferState.mode is TransferMode.LocalTransfer) {
                val result = packetSender.send(
                    transferState.mode,
                    Packet(PacketType.PCK_END_FILES_DATA, "true")
                )
                if (!result) return false
            }

            // Remote transfers report the uploaded location, local ones the file path
            val transferredId =
                if (transferState.mode is TransferMode.Remote) remotePath else it.path
            // In remote mode transferredId is null when the byte sender returned no location.
            sharingSession.onFileTransferred(
                Capability.FILES, transferredId, transferredId, it.path, it.size
            )
        }
        yield()

        // The closing packet carries the full expected size, already-sent files included: assets
        // of 100, 200 and 300 bytes with the 100-byte one done still send "600".
        if (transferState.mode is TransferMode.LocalTransfer) {
            val result = packetSender.send(
                transferState.mode,
                Packet(PacketType.PCK_END_FILES_SHARING, expectedFilesSize.toString())
            )
            if (!result) return false
        }

        sharingSession.updateState(CapabilityState.Completed(Capability.FILES, 0L))

        return true
    }

    /**
     * Returns the assets to send, the total size of all matched files and the size already sent,
     * or null if the local start packet failed.
     */
    private suspend fun sendFilesDiff(
        transferState: TransferState,
        capability: Capability,
        transferredDetails: List<String>,
        fileStartPacketType: PacketType,
        sharingSession: SharingSession,
    ): Triple<List<FileAsset>, Long, Long>? {
        var totalFileSize = 0L
        var transferredFileSize = 0L
        val filesAssets = mutableListOf<FileAsset>()

        when (transferState) {
            is TransferState.CloneState -> {
                // The selected extensions arrive as a JSON list of strings and are used to search
                // for matching files.
                val fileTypes =
                    jsonParser.fromJsonList(
                        transferState.selectedFilesExtensionsJson,
                        String::class.java
                    )

                val files = filesRetriever.findFiles(fileTypes)
                files.forEach {
                    // Already-sent files count toward both totals but are not queued; files of 100
                    // and 200 bytes with the first sent give total 300, transferred 100 and one
                    // asset.
                    val isTransferred = transferredDetails.contains(it.path)
                    if (isTransferred)
                        transferredFileSize += it.size
                    totalFileSize += it.size
                    if (!isTransferred)
                        filesAssets.add(it)
                }
            }

            is TransferState.ShareState -> {
                // A share sends every listed file with no resume filtering, so the transferred
                // size stays 0; a missing capability entry yields an empty list.
                val expectedTransferFiles =
                    transferState.filesByCapability[capability]
                expectedTransferFiles?.forEach {
                    totalFileSize += it.size
                    filesAssets.add(FileAsset(name = it.name, path = it.path, size = it.size))
                }
            }
        }

        // When no start packet is due, the result is returned with no start packet and no Start
        // state.
        val shouldAnnounceStart =
            BatchPacketSender.shouldSendStartPacket(transferState.transferTypeMode, transferredDataDetails)
        if (!shouldAnnounceStart) return Triple(filesAssets, totalFileSize, transferredFileSize)

        val expectedSize = totalFileSize.toString()
        if (transferState.mode is TransferMode.LocalTransfer) {
            val result = packetSender.send(
                transferState.mode,
                Packet(
                    fileStartPacketType,
                    expectedSize
                )
            )
            if (!result) return null
        }

        // Start is reported with the total size of all matched files, not only the ones still
        // queued.
        sharingSession.updateState(CapabilityState.Start(capability, totalFileSize))
        return Triple(filesAssets, totalFileSize, transferredFileSize)
    }

    /**
     * Uploads the queued files as one batch and turns upload events into session progress; returns
     * false if any file or the batch failed.
     */
    private suspend fun shareRemoteFiles(
        transferState: TransferState.ShareState, sharingSession: SharingSession
    ): Boolean {
        transferredDataDetails = transferState.transferredDataDetails[Capability.FILES]
        val transferredDetails =
            transferredDataDetails?.transferredDetails ?: emptyList()

        val filesResultOp = sendFilesDiff(
            transferState, Capability.FILES, transferredDetails,
            PacketType.PCK_START_FILES_SHARING, sharingSession
        ) ?: return true
        val filesAssets = filesResultOp.first
        // Assets whose file no longer exists on disk are dropped without any report.
        val fileTasks = filesAssets.filter { File(it.path).exists() }.map {
            UploadTask.SimpleFileTask(File(it.path))
        }
        if (fileTasks.isEmpty()) {
            sharingSession.updateState(CapabilityState.Completed(Capability.FILES, 0L))
            return true
        }
        // The casts rely on process sending only Remote modes here and on their data being
        // ConnectionSenderInfo.
        val sessionId =
            ((transferState.mode as TransferMode.Remote).data as ConnectionSenderInfo).channelId
        // Bytes already reported per path, so each progress event reports only the new amount.
        val progressMap = mutableMapOf<String, Long>()
        var failures = 0
        fileUploadInteractor.upload(
            sessionId,
            Capability.FILES.key,
            fileTasks
        ).collect { event ->
            when (event) {
                is UploadEvent.FileUploadSuccess -> {
                    // A success for a path not in the asset list is ignored; return@collect skips
                    // only this event.
                    val fileAsset =
                        filesAssets.firstOrNull { it.path == event.file.path }
                            ?: return@collect
                    val alreadyTransferred = progressMap[event.file.path] ?: 0L
                    val remainingSize = fileAsset.size
                    // Tops progress up to the asset's full size: a 1000-byte file with 700
                    // reported adds 300.
                    val newProgress = remainingSize - alreadyTransferred
                    if (newProgress > 0) {
                        sharingSession.onFileProgress(
                            Capability.FILES,
                            event.file.path,
                            newProgress
                        )
                    }
                    sharingSession.onFileTransferred(
                        Capability.FILES,
                        event.s3Key,
                        event.s3Key,
                        event.file.path,
                        fileAsset.size
                    )
                }

                is UploadEvent.FileUploadProgress -> {
                    val alreadyTransferred = progressMap[event.file.path] ?: 0L
                    // progress is a percentage of the on-disk length: 2000 bytes at 25 gives 500,
                    // and with 300 already reported, 200 is added.
                    val tempFileSize =
                        ((event.file.length()) * (event.progress / 100.0)).toLong()
                    val newProgress = tempFileSize - alreadyTransferred

                    // The stored value changes only on a gain, so a lower percentage is ignored.
                    if (newProgress > 0) {
                        sharingSession.onFileProgress(
                            Capability.FILES,
                            event.file.path,
                            newProgress
                        )
                        progressMap[event.file.path] = tempFileSize
                    }
                }

                is UploadEvent.FileUploadFailed -> {
                    // A failed file still counts as handled, with null ids and the asset's size,
                    // or 0 if the asset is not found.
                    failures++
                    var fileSize: Long = 0L
                    val fileAsset =
                        filesAssets.firstOrNull { it.path == event.file.path }
                    fileAsset?.let {
                        fileSize = it.size
                    }
                    sharingSession.onFileTransferred(
                        Capability.FILES, null, null, event.file.path,
                        fileSize
                    )
                }

                is UploadEvent.BatchCompletionFailed -> {
                    // A batch failure sets the count to the asset total, so the method returns
                    // false.
                    failures = filesAssets.size
                }

                is UploadEvent.FileUploadStarted -> {
                    // Registers the file with zero progress as its upload begins.
                    sharingSession.onFileProgress(
                        Capability.FILES, event.file.path, 0L
                    )
                }

                UploadEvent.Idle -> {}
            }
        }
        // Completed is reported even after failures; only the return value signals them.
        sharingSession.updateState(CapabilityState.Completed(Capability.FILES, 0L))
        return failures == 0
    }
}
