package tests.networkinfo

import android.os.Looper
import app.appusage.AppUsageSource
import app.datausage.SortOrder
import app.datausage.SortOrder2
import app.network.CalendarSource
import app.network.TimeRange
import app.network.NetworkClass
import app.network.NetworkProviders
import app.network.NetworkUsage
import com.zalrozo.network.information.ui.ui.datausage.DataUsageViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import networkmodel.SpeedTestProgress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The data usage list: by foreground time as fetched, re-sorted by bytes or back by time on request. */
@RunWith(RobolectricTestRunner::class)
class DataUsageSortTest {

    private val apps = listOf(
        NetworkUsage("Maps", "/maps.apk", usageTime = 500, usedBytes = 10, usedBytesFormatted = "10 B"),
        NetworkUsage("Video", "/video.apk", usageTime = 300, usedBytes = 9000, usedBytesFormatted = "9 kB"),
        NetworkUsage("Mail", "/mail.apk", usageTime = 100, usedBytes = 700, usedBytesFormatted = "700 B"),
    )

    private val source = object : AppUsageSource {
        var asked: Pair<TimeRange, CalendarSource>? = null
        override suspend fun listAppUsage(timeRange: TimeRange, networkType: CalendarSource): List<NetworkUsage> {
            asked = timeRange to networkType
            return apps
        }
        override fun runSpeedTest(serverUrl: String): Flow<SpeedTestProgress> = emptyFlow()
        override fun observeProviders(): Flow<NetworkProviders> = emptyFlow()
        override suspend fun loadNetworkConfig() = NetworkClass(null, null, null, null)
        override fun measurePing(serverUrl: String): Flow<SpeedTestProgress.PingProgress> = emptyFlow()
    }

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theWeeksUsageSortsBySizeAndBackByUse() {
        val model = DataUsageViewModel(source)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TimeRange.WEEK to CalendarSource.MOBILE_AND_WIFI, source.asked)
        assertEquals(false, model.state.value.loading)
        assertEquals(listOf("Video", "Mail", "Maps"), model.sortedItems.map { it.appName })

        model.handleEvent(SortOrder.SortBySize.instance)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Video", "Mail", "Maps"), model.usageItems.map { it.appName })
        assertEquals(SortOrder2.SORT_BY_SIZE, model.state.value.selectedSort)

        model.handleEvent(SortOrder.SortByUse.instance)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Maps", "Video", "Mail"), model.usageItems.map { it.appName })
        assertEquals(SortOrder2.SORT_BY_USE, model.state.value.selectedSort)
    }
}
