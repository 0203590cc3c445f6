/*
 * Downloads a URL into a file, resuming from the bytes already on disk with an HTTP Range request.
 * If the server answers 416 or the request ended at another URL, that response is closed and the
 * file is fetched again from the start. finishDownload then checks status and length, appends or
 * overwrites, and streams the body while reporting progress.
 */
package app.filedownload

import com.common.engine.downloader.network.DownloadService
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import retrofit2.Response

class ResumableDownloader(
    var url: String, private var file: File,
    private val downloadService: DownloadService
) {
    /**
     * @param headers the headers required to download this file specifically.
     * @param progress receives [deltaChunk] - [downloadedSize] - [totalSize] respectively in a single call.
     */
    suspend fun download(
        headers: MutableMap<String, String>,
        progress: suspend (deltaChunk: Long, downloadedSize: Long, totalSize: Long) -> Unit
    ): File {
        var alreadyDownloaded: Long = 0
        if (file.exists()) {
            alreadyDownloaded = file.length()
        }
        if (alreadyDownloaded != 0L) {
            // The range is open-ended: with 1000 bytes on disk the header is "bytes=1000-".
            headers["Range"] = "bytes=$alreadyDownloaded-"
        }
        var response = downloadService.getUrl(url, headers)

        // The URL of the response's request is the last one after any redirects, and it is
        // compared as an exact string.
        if (response.code() == 416 || hasUrlChanged(response.raw().request.url.toString())) {
            // the range was not satisfiable or the request ended at another url, so download from scratch
            headers.remove("Range")
            alreadyDownloaded = 0
            // Both bodies are closed so the first response's connection is released before the
            // second request.
            response.body()?.close()
            response.errorBody()?.close()
            response = downloadService.getUrl(url, headers)
        }
        return finishDownload(response, alreadyDownloaded, progress)
    }

    private suspend fun finishDownload(
        response: Response<ResponseBody>,
        alreadyDownloaded: Long,
        progress: suspend (deltaChunk: Long, downloadedSize: Long, totalSize: Long) -> Unit
    ): File {
        val responseBody = response.body()
        if (response.code() !in 200..299 || responseBody == null)
            throw IOException("Something went wrong, response code: ${response.code()}, responseBody null: ${responseBody == null}")
        val contentLength = responseBody.contentLength()
        // OkHttp reports -1 for an unknown length, so bodies without a known length are rejected.
        if (contentLength < 0) throw IOException("Content Length is wrong: $contentLength")

        // Only 206 Partial Content keeps the bytes on disk; a 200 carries the whole file, so
        // counting restarts at zero. Example: 1000 bytes on disk, a 206 with 500 bytes gives a
        // total of 1500.
        var downloadedSize = if (response.code() == 206) alreadyDownloaded else 0L
        val totalLength = downloadedSize + contentLength

        val inputStream = responseBody.byteStream()
        inputStream.use { streamIn ->
            FileOutputStream(file, downloadedSize != 0L).use { streamOut ->

                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var len = streamIn.read(buffer)
                var currentTime = System.currentTimeMillis()
                // Bytes written since the last progress call, passed as the delta chunk.
                var sentBytes: Long = 0
                while (len >= 0) {
                    streamOut.write(buffer, 0, len)
                    downloadedSize += len

                    val newTime = System.currentTimeMillis()
                    sentBytes += len
                    // report progress at most every 1.5 seconds
                    if (newTime - currentTime >= 1_500) {
                        currentTime = newTime
                        // Keeps the reported size from going past the total if the server sends
                        // more bytes than it announced.
                        if (downloadedSize > totalLength) downloadedSize = totalLength
                        progress.invoke(sentBytes, downloadedSize, totalLength)
                        sentBytes = 0
                    }

                    len = streamIn.read(buffer)
                }
                // the download is finished
                progress.invoke(0, totalLength, totalLength)
            }
        }
        // Returns the same file object that was passed in, now holding the complete download.
        return file
    }

    private fun hasUrlChanged(urlFromResponse: String): Boolean {
        return urlFromResponse != url
    }

    companion object
}
