package app.speedtest3

import app.network.SpeedInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import networkmodel.SpeedTestProgress

/** The upload phase: a fresh [SpeedTester] posting to the server, its readings as upload progress. */
class UploadSource {
    suspend operator fun invoke(url: String): Flow<SpeedTestProgress> = SpeedTester().measure(url).mapNotNull {
        when (it) {
            is SpeedInfo.Speed -> SpeedTestProgress.UploadProgress(it.value)
            SpeedInfo.Failed, SpeedInfo.Error -> SpeedTestProgress.Error
            null -> null
        }
    }
}
