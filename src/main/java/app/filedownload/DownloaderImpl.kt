package app.filedownload

import com.common.engine.downloader.network.DownloadService
import java.io.File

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
        return resDownloader.download(headers.toMutableMap(), progress)
    }
}
