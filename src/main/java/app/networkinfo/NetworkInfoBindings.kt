package app.networkinfo

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import ads.AdRepository
import app.ads4.AdBlockLimiter
import app.appusage.AppUsageRepository
import app.appusage.AppUsageSource
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.network.NetworkDetailsSource
import app.network2.ConnectivityStatusMonitor
import app.network2.NetworkStatusFlow
import app.network2.WifiInfoProvider
import app.networkusage.NetworkUsageSource
import app.permission3.PermissionBindings
import app.scanner2.ScannerHost
import app.speedtest.ConnectionBestForDataBuilder
import app.speedtest.ProgressIndicatorSegmentsProvider
import app.speedtest3.DownloadSource
import app.speedtest3.LatencyPinger
import app.speedtest3.PremiumServerSource
import app.speedtest3.UploadSource
import app.time.SystemClock2
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.network.information.ui.activity.NetworkInformationViewModel
import com.zalrozo.network.information.ui.ui.consent.ConsentVM
import com.zalrozo.network.information.ui.ui.datausage.DataUsageViewModel
import com.zalrozo.network.information.ui.ui.networkinformation.NetworkInformationVM
import com.zalrozo.network.information.ui.ui.speedtest.SpeedTestVM
import osversion.OsVersionChecker
import showcase.ShowCaseChecker
import strings.StringResource
import theme.color.ColorResolver

/** The network information module's view models, built from the app's singletons (the module's DI). */
object NetworkInfoBindings {

    /** The module's full-screen ads (of the NETWORK module). */
    private fun adRepository(c: AppSingletonComponent): ScannerHost {
        val app = c.context().applicationContext as App
        val ads = FullScreenAdManager(DispatcherProvider(), app.subscriptionRepository, AdAnalyticsEvent(c.analyticsTracker()),
            app, c.keyValueStore(), c.analyticsTracker())
        return AdRepository(ads, AdBlockLimiter(c.keyValueStore(), SystemClock2()))
    }

    private fun permissions(c: AppSingletonComponent) = PermissionBindings.permissionManager(c.context(), c.appConfiguration())

    private fun connectivity(c: AppSingletonComponent) = c.context().getSystemService(ConnectivityManager::class.java)!!

    /** The connection, the speed test against the premium server and the apps' data usage. */
    fun networkData(c: AppSingletonComponent): AppUsageSource {
        val context: Context = c.context()
        val wifiManager = context.applicationContext.getSystemService(WifiManager::class.java)!!
        val wifi = WifiInfoProvider(wifiManager, OsVersionChecker(), connectivity(c))
        return AppUsageRepository(context, NetworkUsageSource(context), OsVersionChecker(),
            PremiumServerSource(wifi), DownloadSource(), UploadSource(), LatencyPinger(), DispatcherProvider(),
            NetworkDetailsSource(wifi, wifiManager, connectivity(c)), context.packageManager)
    }

    @JvmStatic
    fun activityViewModel(c: AppSingletonComponent) = NetworkInformationViewModel(ModuleUsageTracker(c.keyValueStore()), permissions(c))

    @JvmStatic
    fun consentVM(c: AppSingletonComponent) = ConsentVM(permissions(c), c.experiments(), adRepository(c), c.eventTracker())

    @JvmStatic
    fun networkInformationVM(c: AppSingletonComponent) = NetworkInformationVM(StringResource(c.context()),
        ConnectivityStatusMonitor(NetworkStatusFlow(connectivity(c), DispatcherProvider()), connectivity(c), DispatcherProvider()),
        networkData(c), ColorResolver(c.context()), c.eventTracker(), ModuleUsageTracker(c.keyValueStore()), permissions(c),
        (c.context().applicationContext as App).subscriptionRepository, c.experiments(), c.keyValueStore(), ShowCaseChecker(c.context()))

    @JvmStatic
    fun speedTestVM(c: AppSingletonComponent) = SpeedTestVM(networkData(c), StringResource(c.context()),
        ProgressIndicatorSegmentsProvider(ColorResolver(c.context())), adRepository(c), c.keyValueStore(),
        (c.context().applicationContext as App).subscriptionRepository, c.experiments(), ModuleUsageTracker(c.keyValueStore()),
        ConnectionBestForDataBuilder(StringResource(c.context())), c.eventTracker())

    @JvmStatic
    fun dataUsageViewModel(c: AppSingletonComponent) = DataUsageViewModel(networkData(c))
}
