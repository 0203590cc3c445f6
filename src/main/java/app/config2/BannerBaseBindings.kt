package app.config2

import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import ad.controller.NativeAdController
import android.app.Activity
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.source.SubscriptionBannerSource
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity

/** What the activity component hands every ComposeBottomBannerActivity, and the ad manager its features take. */
object BannerBaseBindings {

    @JvmStatic
    fun inject(activity: ComposeBottomBannerActivity) {
        val app = activity.application as App
        val component = app.component as AppSingletonComponent
        val adEvents = AdAnalyticsEvent(component.analyticsTracker())
        ComposeBottomBannerActivityFieldInjector.injectStore(activity, component.keyValueStore())
        ComposeBottomBannerActivityFieldInjector.injectPreferences(activity, component.experiments())
        ComposeBottomBannerActivityFieldInjector.injectRepository(activity, SubscriptionBannerSource(app.subscriptionRepository))
        ComposeBottomBannerActivityFieldInjector.injectAdManager(activity, NativeAdController(component.analyticsTracker(),
            DispatcherProvider(), component.keyValueStore(), adEvents) { 0L })
        ComposeBottomBannerActivityFieldInjector.injectSettings(activity, component.appConfiguration())
        ComposeBottomBannerActivityFieldInjector.injectNavigator(activity, component.analyticsTracker())
        ComposeBottomBannerActivityFieldInjector.injectBillingClient(activity, adEvents)
    }

    /** The full-screen ad manager a feature activity is handed (interstitials and rewarded ads of its module). */
    @JvmStatic
    fun fullScreenAdManager(activity: Activity): FullScreenAdManager {
        val app = activity.application as App
        val component = app.component as AppSingletonComponent
        return FullScreenAdManager(DispatcherProvider(), app.subscriptionRepository, AdAnalyticsEvent(component.analyticsTracker()),
            app, component.keyValueStore(), component.analyticsTracker())
    }
}
