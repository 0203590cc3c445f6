package app.context

import app.capability.Capability

/** Told that a received file ended. */
interface ChunkStreamer {
    /**
     * file is the file's path on the sending phone; path is where it was saved here, or null when
     * it failed; ancestorPath is the path its start was reported with.
     */
    suspend fun stream(dataType: Capability, file: String?, path: String?, ancestorPath: String, fileSize: Long)

    suspend fun reportFile(type: Capability, filePathFrom: String?, filePathTo: String?, apkPath: String, fileSize: Long) =
        stream(type, filePathFrom, filePathTo, apkPath, fileSize)
}
