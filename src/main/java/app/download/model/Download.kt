/*
 * Pairs a target path with the DownloadSource that says how to fetch it.
 */
package app.download.model

data class Download(
  val path: String,
  val mode: DownloadSource,
)
