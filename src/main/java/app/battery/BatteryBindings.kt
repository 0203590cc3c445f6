package app.battery

import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import ads.AdRepository
import androidx.lifecycle.SavedStateHandle
import app.ads4.AdBlockLimiter
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.permission3.PermissionBindings
import app.scanner2.ScannerHost
import app.time.SystemClock2
import app.usage.ModuleUsageTracker
import batteryhistory.BatteryHistoryRepository
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.battery.optimizer.ui.activity.BatteryMainViewModel
import com.zalrozo.battery.optimizer.ui.consent.ConsentVM
import com.zalrozo.battery.optimizer.ui.life.BatteryLifeViewModel
import com.zalrozo.battery.optimizer.ui.status.BatteryStatusViewModel
import com.zalrozo.battery.optimizer.ui.usage.BatteryUsageViewModel
import showcase.ShowCaseChecker
import strings.StringResource

/** The battery module's view models, built from the app's singletons (the battery's DI module). */
object BatteryBindings {

    /** The battery's full-screen ads. */
    private fun adRepository(c: AppSingletonComponent): ScannerHost {
        val app = c.context().applicationContext as App
        val ads = FullScreenAdManager(DispatcherProvider(), app.subscriptionRepository, AdAnalyticsEvent(c.analyticsTracker()),
            app, c.keyValueStore(), c.analyticsTracker())
        return AdRepository(ads, AdBlockLimiter(c.keyValueStore(), SystemClock2()))
    }

    private fun history(c: AppSingletonComponent) = BatteryHistoryRepository(c.context(), c.keyValueStore())

    @JvmStatic
    fun mainViewModel(c: AppSingletonComponent) = BatteryMainViewModel(ModuleUsageTracker(c.keyValueStore()))

    @JvmStatic
    fun consentVM(c: AppSingletonComponent) =
        ConsentVM(PermissionBindings.permissionManager(c.context(), c.appConfiguration()), adRepository(c), c.eventTracker())

    @JvmStatic
    fun statusViewModel(c: AppSingletonComponent) = BatteryStatusViewModel(
        BatteryInfoProvider(c.context(), c.keyValueStore()), adRepository(c), ShowCaseChecker(c.context()), history(c),
        c.keyValueStore(), PermissionBindings.permissionManager(c.context(), c.appConfiguration()),
        ModuleUsageTracker(c.keyValueStore()), (c.context().applicationContext as App).subscriptionRepository,
        c.experiments(), c.eventTracker(), StringResource(c.context())
    )

    @JvmStatic
    fun lifeViewModel(c: AppSingletonComponent, handle: SavedStateHandle) = BatteryLifeViewModel(
        handle, StringResource(c.context()), c.keyValueStore(), BatteryMonitor(c.context()), history(c), adRepository(c)
    )

    @JvmStatic
    fun usageViewModel(c: AppSingletonComponent) =
        BatteryUsageViewModel(BatteryMonitor(c.context()), history(c), adRepository(c), c.keyValueStore())
}
