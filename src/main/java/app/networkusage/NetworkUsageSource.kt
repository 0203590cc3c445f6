package app.networkusage

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import app.network.CalendarSource
import app.network.TimeRange

/**
 * The bytes an app (by uid) sent and received over the networks asked for, in the period asked for;
 * 0 where the system keeps no network statistics.
 */
class NetworkUsageSource(private val context: Context) {

    private val networkStatsManager: NetworkStatsManager? by lazy { context.getSystemService(NetworkStatsManager::class.java) }

    fun usedBytes(networkType: CalendarSource, timeRange: TimeRange, uid: Int): Long {
        val types = when (networkType) {
            CalendarSource.MOBILE_AND_WIFI -> listOf(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI)
        }
        return types.sumOf { type ->
            runCatching {
                networkStatsManager!!.queryDetailsForUid(type, null, timeRange.startMillis(), System.currentTimeMillis(), uid).use { stats ->
                    val bucket = NetworkStats.Bucket()
                    var bytes = 0L
                    while (stats.getNextBucket(bucket)) bytes += bucket.rxBytes + bucket.txBytes
                    bytes
                }
            }.getOrDefault(0L)
        }
    }
}
