package app.filedownload

import java.io.File

/** Downloads a URL into a file, resuming what the file already holds. */
interface Downloader {
    suspend fun download(
        url: String,
        file: File,
        tag: String = "",
        checksum: String = "",
        headers: Map<String, String> = emptyMap(),
        progress: suspend (downloadedChunk: Long, downloadedSize: Long, totalSize: Long) -> Unit,
    ): File
}
