package app.context

import app.capability.Capability
import app.transfer5.CapabilityState

/**
 * The receiving side of a transfer as the content handlers see it: each category's start,
 * completion or skip, and each file's start, progress and end, are reported here.
 */
interface SharingSession : ImportReporter {
    suspend fun onCapabilityStateChanged(state: CapabilityState)

    suspend fun onFileStarted(capability: Capability, fileName: String, filePath: String, objectName: String, size: Long)

    suspend fun onProgress(capability: Capability, filePath: String, bytes: Long)

    /** The path of the app file that the next chunks belong to, as "package\npath". */
    suspend fun onMessageReceived(message: String)

    /** A file ended: filePath is where it was saved, or null when it failed; fileKey is the path onFileStarted was given. */
    suspend fun onFileCompleted(capability: Capability, savedPath: String?, filePath: String?, fileKey: String, size: Long)
}
