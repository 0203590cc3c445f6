/*
 * Turns packets from a remote sender into per-capability transfer progress. A
 * REMOTE_TRANSFER_INFORMATION packet must come first, because it sets the sender's platform and
 * adds one RemoteFilesState counter per capability to tasks. Data packets look up that counter
 * with first, so a data packet for a capability that was never registered throws. Each data packet
 * calls startTask before any work and dispatchAndWait after it. The first item of a capability
 * starts its processor and reports Start, and the item that brings the count up to total stops the
 * processor and reports Completed.
 */
package transfer2

import app.capability.Capability
import app.context.EventSink
import app.context.SharingSession
import app.context.TransferEvent
import app.contacts.JsonParser
import app.contacts.TransferItemMapper
import app.core2.TransferMode2
import app.importer.MediaType2
import app.importer.Processor
import app.importer.ApplicationEvent
import app.importer.MediaFile
import app.media.toMediaRecord
import app.packet.Packet
import app.packet.PacketType
import app.transfer.ApkTransfer
import app.transfer.Media
import app.transfer.MediaReceiver
import app.transfer.model.Platform
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.data.model.ApplicationRemote
import com.zalrozo.migration.internal.data.model.FileAsset
import com.zalrozo.migration.internal.data.model.RemoteCapabilityInformation

class TransferManager(
    private val packetInfoConvertor: TransferItemMapper,
    private val jsonParser: JsonParser,
    private val downloader: TransferUseCase,
    private val processor: Processor<MediaFile, SharingSession>,
    private val appProcessor: Processor<ApplicationEvent, SharingSession>,
    private val appReceiver: ApkTransfer,
    private val mediaReceiver: MediaReceiver
) {
    /**
     * Every info packet appends its entries here. Lookups use first, so if a capability is
     * announced twice, the earlier entry is the one that keeps being counted.
     */
    private val tasks = mutableListOf<RemoteFilesState>()
    /**
     * Stays ANDROID until an info packet arrives. It decides which path separator normalizePath
     * uses to find the parent folder.
     */
    private var platform = Platform.ANDROID

    /**
     * Does nothing until the counter equals total. For example, with total 3, only the call made
     * after the third startTask stops the processor and reports Completed with the time that
     * stop() returned. If more packets arrive than were announced, current moves past total and
     * Completed is not reported again.
     */
    suspend fun dispatchAndWait(capability: Capability, sharingSession: SharingSession) {
        val task = tasks.first { it.capability == capability }
        if (task.current.get() != task.total) return
        val transferredTime = if (capability == Capability.APPS) appProcessor.stop() else processor.stop()
        sharingSession.onCapabilityStateChanged(
            CapabilityState.Completed(
                capability,
                transferredTime
            )
        )
    }

    suspend fun startTask(capability: Capability, sharingSession: SharingSession) {
        val task = tasks.first { it.capability == capability }
        // getAndIncrement returns the value from before the increment, so only the first item of a
        // capability sees 0 and starts a processor. APPS uses appProcessor, and every other
        // capability shares processor.
        if (task.current.getAndIncrement() == 0L) {
            if (capability == Capability.APPS) appProcessor.start() else processor.start()
            sharingSession.onCapabilityStateChanged(CapabilityState.Start(capability, task.total))
        }
    }

    // Last segment of the parent directory of the given path
    private fun getDirectoryName(path: String): String {
        // For "a/b/c.jpg", lastSlash is 3, so prefix is "a/b" and the loop returns "b". For
        // "/c.jpg", lastSlash is 0, so prefix keeps the whole string and the loop returns "c.jpg".
        // For "c.jpg", which has no slash, the input comes back unchanged.
        val lastSlash = path.lastIndexOf('/')
        var prefix = path
        if (lastSlash > 0) {
            prefix = path.substring(startIndex = 0, endIndex = lastSlash)
        }
        for (i in prefix.lastIndex downTo 0) {
            if (prefix[i] == '/')
                return prefix.substring(i + 1)
        }
        return prefix
    }

    /**
     * This is the same walk as getDirectoryName, but on backslashes. For example, "C:\x\y.txt"
     * gives prefix "C:\x", and the result is "x".
     */
    private fun getWindowsDirectoryName(path: String): String {
        val lastSlash = path.lastIndexOf("\\")
        var prefix = path
        if (lastSlash > 0) {
            prefix = path.substring(startIndex = 0, endIndex = lastSlash)
        }
        for (i in prefix.lastIndex downTo 0) {
            if (prefix[i] == '\\')
                return prefix.substring(i + 1)
        }
        return prefix
    }

    suspend fun handleReceivedPacket(
        packet: Packet,
        eventSink: EventSink,
        sharingSession: SharingSession,
        transferMode: TransferMode2
    ): Boolean {
        return when(packet.type) {
            PacketType.REMOTE_TRANSFER_INFORMATION -> {
                // When parsing yields null, the whole function returns false, and no tasks are
                // registered.
                val remote: RemoteCapabilityInformation = (jsonParser.fromJson(packet.text, RemoteCapabilityInformation::class.java)?: return false)
                platform = Platform.from(remote.platform)
                val capabilities = packetInfoConvertor.toTransferItems(remote.contentInformation)
                tasks.addAll(
                    remote.contentInformation.map { RemoteFilesState(it.capability, it.count) }
                )
                eventSink.onDataInfo(TransferEvent.TransferStarted(capabilities))
                true
            }
            PacketType.PICTURE_DATA,
            PacketType.AUDIO_DATA,
            PacketType.VIDEO_DATA,
            PacketType.FILE_DATA -> {
                // Only these four packet types can reach this call, so mapDataTypeToCategory does
                // not throw here.
                val capability: Capability = mapDataTypeToCategory(packet.type)
                // The counter is advanced before the asset is parsed. An asset that is unparsable
                // or rejected still counts toward total, so dispatchAndWait can still reach
                // completion.
                startTask(capability, sharingSession)
                val asset: FileAsset? = jsonParser.fromJson(packet.text, FileAsset::class.java)
                val normalized = asset?.let { normalizePath(it) }
                // Rejects a name or folder that is exactly "." or ".." after normalization. Such
                // items are skipped but stay counted.
                if (normalized != null && !isDotSegment(normalized.name) && !isDotSegment(normalized.path)) {
                    // The receiver is set up with the bare name and folder, then stopped and
                    // closed, and only after that does buildResult read the Media.
                    val receivedPath = mediaReceiver.startFile(normalized.name, null)
                    mediaReceiver.setSourcePath(normalized.path)
                    mediaReceiver.stop()
                    mediaReceiver.close()
                    sharingSession.onFileStarted(capability, normalized.name, receivedPath, normalized.path, normalized.size)
                    val media: Media = mediaReceiver.buildResult()
                    val mediaFile = media.toMediaRecord(capability.toMediaType())
                    // remotePath comes from the asset unchanged, because normalizePath rewrites
                    // only name and path.
                    downloader.transfer(
                        processor = processor,
                        media = mediaFile,
                        receivePath = normalized.remotePath,
                        transferType = transferMode,
                        category = capability,
                        sharingSession = sharingSession,
                        size = normalized.size
                    )
                }
                dispatchAndWait(capability, sharingSession)
                true
            }
            PacketType.APPLICATION_DATA -> {
                startTask(Capability.APPS, sharingSession)
                val remote: ApplicationRemote? = jsonParser.fromJson(
                    packet.text,
                    ApplicationRemote::class.java
                )
                // If the application does not parse or withSplitPaths yields null, no app transfer
                // happens, but the startTask call above still counted it.
                val application = remote?.let { appReceiver.withSplitPaths(it) }
                if (application != null) {
                    val size = application.size
                    sharingSession.onFileStarted(Capability.APPS, application.name, application.packageName, application.packageName, size)
                    // The packageName serves as both the progress key and the streamed file. On
                    // completion, the stream call passes a null path and a fileSize of 0.
                    downloader.transferApp(
                        processor = appProcessor,
                        application = application,
                        transferType = transferMode,
                        category = Capability.APPS,
                        sharingSession = sharingSession,
                        size = size,
                        onProgress = { bytes: Long ->
                            sharingSession.onProgress(
                                capability = Capability.APPS,
                                filePath = application.packageName,
                                bytes = bytes
                            )
                        },
                        showCompleted = {
                            sharingSession.stream(
                                dataType = Capability.APPS,
                                file = application.packageName,
                                path = null,
                                ancestorPath = application.packageName,
                                fileSize = 0L
                            )
                        }
                    )
                }
                dispatchAndWait(Capability.APPS, sharingSession)
                true
            }
            PacketType.NO_DATA_AVAILABLE -> {
                eventSink.onDataInfo(TransferEvent.WaitForSenderToUploadData)
                true
            }
            else -> {
                // Packet types not handled here return false, so the caller can tell the packet
                // was not consumed.
                false
            }
        }
    }

    /**
     * Other packet types throw IllegalStateException through error.
     */
    private fun mapDataTypeToCategory(packetType: PacketType): Capability {
        return when (packetType) {
            PacketType.PICTURE_DATA -> Capability.PICTURES
            PacketType.AUDIO_DATA -> Capability.AUDIOS
            PacketType.VIDEO_DATA -> Capability.VIDEOS
            PacketType.FILE_DATA -> Capability.FILES
            else -> error("$packetType not supported")
        }
    }

    /**
     * APPS and any other non-file capability throw here. Only the file branch calls this, with
     * capabilities that came from mapDataTypeToCategory.
     */
    private fun Capability.toMediaType(): MediaType2 {
        return when (this) {
            Capability.AUDIOS -> MediaType2.Audio
            Capability.VIDEOS -> MediaType2.Video
            Capability.PICTURES -> MediaType2.Picture
            Capability.FILES -> MediaType2.File
            else -> error("$this not supported")
        }
    }

    /**
     * The path becomes the parent folder name for the sender's platform, and then lastSegment
     * strips either separator from both fields. For example, on ANDROID, name "x/y.jpg" and path
     * "/sd/DCIM/y.jpg" become "y.jpg" and "DCIM".
     */
    private fun normalizePath(asset: FileAsset): FileAsset {
        val path = when (platform) {
            Platform.ANDROID, Platform.IOS -> getDirectoryName(asset.path)
            Platform.WINDOWS -> getWindowsDirectoryName(asset.path)
        }
        return asset.copy(name = lastSegment(asset.name), path = lastSegment(path))
    }

    /**
     * The slash is cut first and the backslash second. So "a/b\c" becomes "b\c" and then "c", and
     * "a\b/c" becomes "c" directly.
     */
    private fun lastSegment(value: String): String =
        value.substringAfterLast('/').substringAfterLast('\\')

    /**
     * Only an exact match is rejected. Values such as "..." or "a/.." pass this check.
     */
    private fun isDotSegment(value: String): Boolean = value == "." || value == ".."
}
