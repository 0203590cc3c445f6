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

    suspend fun updateState(state: CapabilityState) = onCapabilityStateChanged(state)

    suspend fun update(state: CapabilityState) = onCapabilityStateChanged(state)

    suspend fun updateCapabilityState(state: CapabilityState) = onCapabilityStateChanged(state)

    suspend fun reportProgress(capability: Capability, filePath: String, bytes: Long) = onProgress(capability, filePath, bytes)

    suspend fun addProgress(capability: Capability, filePath: String, bytes: Long) = onProgress(capability, filePath, bytes)

    suspend fun updateProgress(capability: Capability, filePath: String, bytes: Long) = onProgress(capability, filePath, bytes)

    /** A file of [capability] was sent: [mediaId] and [remotePath] name it on the peer (null when it failed), [filePath] here. */
    suspend fun updateFile(capability: Capability, mediaId: String?, remotePath: String?, filePath: String, totalSize: Long) =
        stream(capability, mediaId, remotePath, filePath, totalSize)

    suspend fun completeFile(capability: Capability, mediaId: String?, remotePath: String?, filePath: String, size: Long) =
        stream(capability, mediaId, remotePath, filePath, size)

    suspend fun onFileTransferred(capability: Capability, mediaId: String?, remotePath: String?, filePath: String, size: Long) =
        stream(capability, mediaId, remotePath, filePath, size)

    suspend fun onFileProgress(capability: Capability, filePath: String, bytes: Long) = onProgress(capability, filePath, bytes)

    suspend fun onFileFinished(capability: Capability, mediaId: String?, remotePath: String?, filePath: String, size: Long) =
        stream(capability, mediaId, remotePath, filePath, size)

    suspend fun sendFileMetadata(capability: Capability, sourceId: String?, destinationId: String?, name: String, size: Long) =
        stream(capability, sourceId, destinationId, name, size)

    suspend fun report(data: CapabilityState) = onCapabilityStateChanged(data)

    suspend fun addItem(dataType: Capability, itemId: String?, sourceUri: String?, destinationUri: String, size: Long) =
        stream(dataType, itemId, sourceUri, destinationUri, size)

    fun setCapabilityItems(capability: Capability, filePaths: List<String>, selectedItems: List<String>, documentTypes: List<String>?) =
        report(capability, filePaths, selectedItems, documentTypes)

    fun updateSentItems(key: Capability, itemId: List<String>, totalChunk: List<String>, failed: List<String>?) =
        report(key, itemId, totalChunk, failed)

    /** The items of [capability] that were sent ([sendKeys], [sendVersionKeys]) and those that failed ([deleteKeys]). */
    fun recordSentItems(capability: Capability, sendKeys: List<String>, sendVersionKeys: List<String>, deleteKeys: List<String>?) =
        report(capability, sendKeys, sendVersionKeys, deleteKeys)
}
