/*
 * Downloads a URL into a file through a resumable downloader, then checks the result against an
 * optional hex MD5 checksum. Each call builds a new ResumableDownloader, hands it a copy of the
 * headers and, once the file is complete, hashes it in buffered chunks; a mismatch throws
 * IOException naming the tag.
 */
package app.filedownload

import com.common.engine.downloader.network.DownloadService
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class DownloaderImpl(private val downloadService: DownloadService) : Downloader {

    override suspend fun download(
        url: String,
        file: File,
        tag: String,
        checksum: String,
        headers: Map<String, String>,
        progress: suspend (downloadedChunk: Long, downloadedSize: Long, totalSize: Long) -> Unit
    ): File {
        val resDownloader = ResumableDownloader(url, file, downloadService)
        // The headers are copied with toMutableMap because the resumable downloader may add a
        // Range header, which must not leak into the caller's map.
        return resDownloader.download(headers.toMutableMap(), progress).also { downloaded ->
            // A supplied checksum is the file's MD5 in hex; a mismatch fails the download.
            if (checksum.isNotEmpty() && !checksum.equals(md5Of(downloaded), ignoreCase = true))
                throw IOException("Checksum mismatch for $tag: expected $checksum")
        }
    }

    private fun md5Of(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { stream ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var len = stream.read(buffer)
            while (len >= 0) {
                digest.update(buffer, 0, len)
                len = stream.read(buffer)
            }
        }
        // Each byte becomes two lowercase hex digits, so a byte of -1 gives "ff"; the
        // case-insensitive comparison above also accepts uppercase checksums.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
