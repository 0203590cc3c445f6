package app.context

import app.capability.Capability
import app.transfer5.CapabilityState

/**
 * The receiving side of a transfer as the content handlers see it: each category's start,
 * completion or skip, and each file's start and progress, are reported here.
 */
interface SharingSession : ImportReporter, ChunkStreamer {
    suspend fun onCapabilityStateChanged(state: CapabilityState)

    suspend fun onFileStarted(capability: Capability, fileName: String, filePath: String, objectName: String, size: Long)

    suspend fun onProgress(capability: Capability, filePath: String, bytes: Long)

    /** The path of the app file that the next chunks belong to, as "package\npath". */
    suspend fun onMessageReceived(message: String)

    suspend fun emit(state: CapabilityState) = onCapabilityStateChanged(state)

    fun updateSentItems(key: Capability, itemId: List<String>, totalChunk: List<String>, failed: List<String>?) =
        report(key, itemId, totalChunk, failed)

    /** The items of [capability] that were sent ([sendKeys], [sendVersionKeys]) and those that failed ([deleteKeys]). */
    fun recordSentItems(capability: Capability, sendKeys: List<String>, sendVersionKeys: List<String>, deleteKeys: List<String>?) =
        report(capability, sendKeys, sendVersionKeys, deleteKeys)
}
