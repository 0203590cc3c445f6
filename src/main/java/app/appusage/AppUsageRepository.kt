/*
 * Implements AppUsageSource over Android usage stats, the package manager, a per-uid network byte
 * source and speed-test sources. A speed test is one flow: InProgress, the download events, Reset,
 * a one-second pause, the upload events from serverUrl plus "upload.php", then Finished. It runs
 * on the IO dispatcher. The app list joins each installed package's byte count with its foreground
 * time from the usage-stats query. The system services are looked up lazily on first use.
 */
package app.appusage

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.UserManager
import android.text.format.Formatter
import app.core.dispatch.DispatcherProvider
import app.network.NetworkDetailsSource
import app.network.CalendarSource as NetworkType
import app.network.NetworkProviders
import app.network.NetworkUsage
import networkmodel.SpeedTestProgress as SpeedTestEvent
import app.network.TimeRange
import app.networkusage.NetworkUsageSource
import app.osversion.OsVersionChecker
import app.speedtest3.DownloadSource
import app.speedtest3.PingSource
import app.speedtest3.ServerInformationProvider
import app.speedtest3.UploadSource
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.math.abs

internal class AppUsageRepository(
  private val context: Context,
  private val networkStats: NetworkUsageSource,
  private val osVersionChecker: OsVersionChecker,
  private val serverInformationProvider: ServerInformationProvider,
  private val downloadSpeed: DownloadSource,
  private val uploadSpeed: UploadSource,
  private val ping: PingSource,
  private val dispatcher: DispatcherProvider,
  private val networkDetails: NetworkDetailsSource,
  private val packageManager: PackageManager
) : AppUsageSource {

  private val usageStatsManager by lazy {
    context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
  }

  private val userManager by lazy {
    context.getSystemService(Context.USER_SERVICE) as UserManager
  }

  override fun runSpeedTest(serverUrl: String): Flow<SpeedTestEvent> = flow {
    emit(SpeedTestEvent.InProgress)
    emitAll(downloadSpeed.invoke(serverUrl))
    emit(SpeedTestEvent.Reset)

    // Pause between the download and upload phases.
    delay(1000)
    emitAll(uploadSpeed.invoke(serverUrl + "upload.php"))

    emit(SpeedTestEvent.Finished)
  }.catch {
    it.printStackTrace()
    if (it is TimeoutCancellationException) {
      emit(SpeedTestEvent.Finished)
    } else {
      emit(SpeedTestEvent.Error)
    }
  }.flowOn(dispatcher.io)

  override fun observeProviders(): Flow<NetworkProviders> = flow {
    val providerFound = serverInformationProvider.fetchPremiumServer()
    // No flowOn is applied here, so the server fetch runs in the collector's context.
    if (providerFound == null) emit(NetworkProviders.NoProvider) else emit(providerFound)
  }

  override suspend fun loadNetworkConfig() = withContext(dispatcher.io) { networkDetails.load() }

  override suspend fun listAppUsage(
    timeRange: TimeRange,
    networkType: NetworkType
  ): List<NetworkUsage> = withContext(dispatcher.io) {
    val packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
    // When the OS version needs the unlock check and the user is still locked, the method returns
    // an empty list before any usage query runs.
    if (
      osVersionChecker.isUserUnlockCheckRequired() &&
      userManager.isUserUnlocked.not()
    ) return@withContext emptyList()

    val usageStats = queryAggregatedUsage(timeRange)

    val usage = mutableListOf<NetworkUsage>()
    for (packageInfo: PackageInfo in packages) {
      // Packages without applicationInfo are skipped, so they never appear in the result.
      val packageApplicationInfo = packageInfo.applicationInfo ?: continue

      val raw = networkStats.usedBytes(networkType, timeRange, packageApplicationInfo.uid)
      // A negative count is made positive before formatting, so -2048 becomes 2048.
      val appUsageBytes = abs(raw)
      usage.add(
        NetworkUsage(
          appName = packageApplicationInfo.loadLabel(packageManager).toString(),
          apkPath = packageApplicationInfo.sourceDir,
          usageTime = usageStats[packageInfo.packageName]?.totalTimeInForeground ?: 0,
          usedBytes = appUsageBytes,
          usedBytesFormatted = Formatter.formatShortFileSize(context, appUsageBytes)
        )
      )
    }
    // This stable sort returns a new list, so packages with equal times keep their
    // installed-package order.
    usage.sortedByDescending { it.usageTime }
  }

  override fun measurePing(serverUrl: String): Flow<SpeedTestEvent.PingProgress> = flow {
    val pingResult = ping.pingHost(serverUrl)
    // Exceptions are swallowed, so on failure the flow completes without emitting anything.
    emit(SpeedTestEvent.PingProgress(pingResult.toDouble()))
  }.catch { it.printStackTrace() }.flowOn(dispatcher.io)

  /**
   * The window runs from the range start to the current clock. The result is keyed by package
   * name.
   */
  private fun queryAggregatedUsage(timeRange: TimeRange): MutableMap<String, UsageStats> =
    usageStatsManager.queryAndAggregateUsageStats(
      timeRange.startMillis(),
      System.currentTimeMillis()
    )
}
