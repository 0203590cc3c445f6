package networkmodel

/** What a running speed test reports: its start, the download, upload and ping readings (Mbps, ms), the reset between the phases, its end or failure. */
sealed interface SpeedTestProgress {
    data object InProgress : SpeedTestProgress
    data class DownloadProgress(val value: Double) : SpeedTestProgress
    data class UploadProgress(val value: Double) : SpeedTestProgress
    data class PingProgress(val value: Double) : SpeedTestProgress
    data object Reset : SpeedTestProgress
    data object Finished : SpeedTestProgress
    data object Error : SpeedTestProgress
}
