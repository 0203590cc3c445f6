/*
 * Models download outcomes: a finished path, progress byte counts, or a failure with an optional
 * cause.
 */
package app.download.model

sealed interface DownloadResult {
  data class Result(val path: String) : DownloadResult
  data class Progress(val bytesRead: Long, val totalRead: Long, val totalBytes: Long) : DownloadResult
  data class Failed(val throwable: Throwable?, val path: String?) : DownloadResult
}
