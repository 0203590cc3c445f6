package app.appusage

import app.network.CalendarSource
import app.network.TimeRange
import app.network.NetworkClass
import app.network.NetworkProviders
import app.network.NetworkUsage
import kotlinx.coroutines.flow.Flow
import networkmodel.SpeedTestProgress

/** The network information module's data: the speed test and its server, the current connection, the apps' data usage. */
interface AppUsageSource {
    fun runSpeedTest(serverUrl: String): Flow<SpeedTestProgress>

    fun observeProviders(): Flow<NetworkProviders>

    suspend fun loadNetworkConfig(): NetworkClass

    suspend fun listAppUsage(timeRange: TimeRange, networkType: CalendarSource): List<NetworkUsage>

    fun measurePing(serverUrl: String): Flow<SpeedTestProgress.PingProgress>
}
