/*
 * Downloads remote media files and split application packages through the file manager, retrying
 * each download until it completes or keeps failing. Both public entry points delegate to
 * downloadParts, which turns the download result flow into three callbacks: a completed path,
 * progress and final failure. transfer maps these onto the sharing session and re-runs the media
 * processor with the downloaded path. transferApp downloads each split in list order and emits one
 * ApplicationModel once the last split's path completes. Both require the mode to be
 * TransferMode.Remote, since the cast throws otherwise.
 */
package transfer2

import app.context.SharingSession
import app.download.model.Download
import app.download.model.DownloadResult
import app.download.model.DownloadSource
import app.importer.ApplicationEvent
import app.importer.MediaFile
import app.importer.Processor
import app.logging4.CacheConfigBuilder
import capability.Capability
import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData
import com.zalrozo.migration.internal.data.model.ApplicationRemote
import com.zalrozo.migration.internal.models.ApplicationModel
import app.core2.TransferMode2 as TransferMode
import io.files.FileManager
import java.io.File
import kotlinx.coroutines.delay

class RemoteTransfer(
    private val fileManager: FileManager,
    private val ketch: CacheConfigBuilder,
): TransferUseCase {
    override suspend fun transfer(
        processor: Processor<MediaFile, SharingSession>,
        mediaFile: MediaFile,
        name: String,
        mode: TransferMode,
        capability: Capability,
        sharingSession: SharingSession,
        size: Long,
    ) {
        // The processor runs again on a copy of the media file whose path is the completed
        // download's path.
        downloadParts(
            name = name,
            path = mediaFile.path,
            mode = mode as TransferMode.Remote,
            totalBytes = size,
            onName = { newName ->
                processor.run(
                    mediaFile.copy(path = newName),
                    sharingSession,
                    false
                )
            },
            onProgress = { filename, copiedBytes ->
                sharingSession.onProgress(capability, filename, copiedBytes)
            },
            onFailed = {
                sharingSession.stream(capability, mediaFile.path, null, mediaFile.path, 0)
            }
        )
    }

    override suspend fun transferApp(
        processor: Processor<ApplicationEvent, SharingSession>,
        remote: ApplicationRemote,
        mode: TransferMode,
        capability: Capability,
        sharingSession: SharingSession,
        size: Long,
        onProgress: suspend (Long) -> Unit,
        onFailed: suspend () -> Unit
    ) {
        // Holds the path of the first split to complete; it becomes the model's apkPath, and later
        // completions leave it unchanged.
        var firstName = null as String?
        for (application in remote.splitApplications) {
            // Splits download one after another, because downloadParts suspends until its retry
            // loop ends.
            downloadParts(
                name = application.remotePath,
                path = application.path,
                mode = mode as TransferMode.Remote,
                totalBytes = application.size,
                onName = { newName ->
                    firstName = firstName ?: newName
                    if (newName == remote.splitApplications.last().path) {
                        // Fires only when the completed path equals the last split's path, so with
                        // splits [base, a, b] the model is built after b finishes, with apkPath
                        // set to base's path.
                        processor.run(
                            event = ApplicationEvent.ModelReady(buildApplicationModel(remote, firstName!!)),
                            syncData = sharingSession,
                            inBackground = false
                        )
                    }
                },
                onProgress = { _, copiedBytes ->
                    onProgress(copiedBytes)
                },
                onFailed = { onFailed() }
            )
        }
    }

    private suspend fun downloadParts(
        name: String,
        path: String,
        mode: TransferMode.Remote,
        totalBytes: Long,
        onName: suspend (String) -> Unit,
        onProgress: suspend (path: String, copiedBytes: Long) -> Unit,
        onFailed: suspend () -> Unit,
    ) {
        // Restarts the download until it completes or fails 12 times in a row,
        // resuming from the bytes already read once progress has been reported.
        var failCount = 1
        // This is the resume offset: zero selects a fresh Start download, and any larger value
        // selects a Resume from that many bytes.
        var copiedBytes = 0L
        // If a flow ends with no Failed or Result, failCount is unchanged and the download
        // restarts with no delay.
        do {
            val flow = if (copiedBytes > 0) {
                fileManager.download(
                    Download(
                        path = name,
                        mode = DownloadSource.Resume(
                            file = File(path),
                            fileUrlEndpoint = name,
                            totalBytes = totalBytes,
                            downloadedBytes = copiedBytes
                        )
                    )
                )
            } else {
                fileManager.download(
                    Download(
                        path = name,
                        mode = DownloadSource.Start(
                            file = File(path),
                            fileUrlEndpoint = name,
                            totalBytes = totalBytes
                        )
                    )
                )
            }
            flow.collect { value ->
                when(value) {
                    is DownloadResult.Failed -> {
                        // Counting starts at 1, so eleven Failed events with no Progress between
                        // them reach 12, call onFailed once, and end the loop after this flow
                        // finishes. Each failure waits five seconds first.
                        failCount++
                        delay(5000)
                        if (failCount == 12) {
                            onFailed()
                        }
                    }
                    is DownloadResult.Result -> {
                        // Setting the counter to the limit is what stops the do-while after this
                        // flow, since there is no separate success flag.
                        failCount = 12
                        onName(value.path)
                    }
                    is DownloadResult.Progress -> {
                        // Any progress resets the failure streak, so a download that keeps
                        // advancing can fail any number of times overall.
                        failCount = 1
                        // totalRead sets the resume offset, while the progress callback receives
                        // bytesRead.
                        copiedBytes = value.totalRead
                        onProgress(path, value.bytesRead)
                    }
                }
            }
        } while (failCount < 12)
    }

    private fun buildApplicationModel(
        remote: ApplicationRemote,
        path: String
    ): ApplicationModel {
        // apkPathsWithSize maps each split path to its size; if two splits share a path, associate
        // keeps the later size.
        return ApplicationModel(
            name = remote.name,
            packageName = remote.packageName,
            versionName = remote.versionName,
            versionCode = remote.versionCode,
            apkPath = path,
            apkPathsWithSize = remote.splitApplications.associate { it.path to it.size },
            size = remote.size
        )
    }

    companion object
}
