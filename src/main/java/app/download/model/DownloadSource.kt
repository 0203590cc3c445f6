/*
 * Either starts a download into a file or resumes one, recording the bytes already downloaded.
 */
package app.download.model

import java.io.File

sealed interface DownloadSource {
  val file: File

  data class Start(override val file: File, val fileUrlEndpoint: String, val totalBytes: Long) : DownloadSource
  data class Resume(override val file: File, val fileUrlEndpoint: String, val totalBytes: Long, val downloadedBytes: Long) : DownloadSource
}
