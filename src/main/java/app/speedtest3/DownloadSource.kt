package app.speedtest3

import app.network.SpeedEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import networkmodel.SpeedTestProgress

/** The download phase: a fresh [SpeedTest] against the server, its readings as download progress. */
class DownloadSource {
    suspend operator fun invoke(url: String): Flow<SpeedTestProgress> =
        SpeedTest().measure(url).mapNotNull { (it as? SpeedEvents.Progress)?.let { p -> SpeedTestProgress.DownloadProgress(p.value) } }
}
