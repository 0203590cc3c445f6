package tests.ads

import ad.controller.AdAnalyticsEvent
import ad.controller.AdRevenueTracker
import ad.controller.ContentWithBannerAd
import ad.controller.FullScreenAdManager
import ad.controller.NativeAdController
import adevent.AdConfigurationEvent
import adstate.HandleAdState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.test.core.app.ApplicationProvider
import app.ads.banner.AdState
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads2.AdModule
import app.analytics2.AnalyticsTracker
import app.billing.Product
import app.billing.SubscriptionResult
import app.config3.AdImpression
import app.core.dispatch.DispatcherProvider
import app.source.FullScreenAdDisplayer
import app.storage3.KeyValueStore2
import com.applovin.mediation.ads.MaxAdView
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import subscription.SubscriptionRepository
import tests.subscription.idle
import tests.subscription.views

/** The ad places run on the AppLovin stand-in, which fills no request; without consent none is made. */
@RunWith(RobolectricTestRunner::class)
class AdPlacesNoFillTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val events = mutableListOf<String>()

    private val tracker = object : AnalyticsTracker {
        override fun setListener(listener: AdImpression) {}
        override fun setScreen(route: String) {}
        override fun trackEvent(eventName: String, params: Map<*, *>) {
            events += eventName
        }
        override suspend fun handleDeepLink(intent: Intent): Any? = null
    }

    private val noStoredUnits = object : KeyValueStore2 {
        override fun remove(key: String) {}
        override fun removeKeys(vararg keys: String) {}
        override fun removeAllKeys(vararg keys: String) {}
        override fun <T> load(key: String, classOfLoaded: Class<T>): T = error("not stored")
        override fun <T> loadOrNull(key: String, classOfLoaded: Class<T>): T? = null
        override fun <T> loadOrDefault(key: String, default: T, classOfLoaded: Class<T>): T = default
        override fun loadAs(key: String, storeType: KeyValueStore2.StoreType): Any = error("not stored")
        override fun loadAsOrNull(key: String, storeType: KeyValueStore2.StoreType): Any? = null
        override fun loadAsOrDefault(key: String, default: Any, storeType: KeyValueStore2.StoreType): Any = default
        override fun save(key: String, value: Any?) {}
        override fun store(key: String, value: Any?) {}
        override fun saveAs(key: String, value: Any?, storeType: KeyValueStore2.StoreType) {}
        override fun saveTyped(key: String, value: Any?, storeType: KeyValueStore2.StoreType) {}
    }

    private val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }

    private val unsubscribed = object : SubscriptionRepository {
        override fun init() {}
        override fun endConnection() {}
        override fun observeState(): Flow<SubscriptionResult> = flowOf(SubscriptionResult.NotSubscribed)
        override fun isConnected() = false
        override fun observePurchases(): Flow<SubscriptionResult> = flowOf(SubscriptionResult.NotSubscribed)
        override fun observeProducts(): Flow<List<Product>> = flowOf(emptyList())
    }

    private fun manager() = FullScreenAdManager(
        dispatchers, unsubscribed, AdAnalyticsEvent(tracker), context, noStoredUnits, tracker
    )

    /** Shows the content; the returned call lets the no-fill answer and the recomposition it causes run. */
    private fun show(activity: ComponentActivity, content: @Composable () -> Unit): () -> Unit {
        activity.setContent(content = content)
        return { repeat(2) { idle() } }
    }

    @Test
    fun bannerAreaCollapsesOnNoFill() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val banner = BannerData(
            showBannerAd = true, adAnalyticsEvent = AdAnalyticsEvent(tracker), adModule = AdModule.SHARE,
            revenueListener = AdRevenueTracker(tracker, "banner_ad_impression"), adUnitId = "banner", refreshIntervalMillis = 0L,
        )
        val settle = show(activity) { ContentWithBannerAd(bannerData = banner) { Text("Shared files") } }
        settle()

        assertEquals(listOf("ad_requested", "ad_load_failed"), events)
        assertTrue(views(activity.window.decorView).none { it is MaxAdView })
    }

    @Test
    fun nativeAdReportsFailedOnNoFill() = runBlocking {
        val controller = NativeAdController(tracker, dispatchers, noStoredUnits, AdAnalyticsEvent(tracker)) { 0L }
        controller.loadAd(AdModule.STORAGE, "home")
        idle()

        assertEquals(LoadState.Failed.INSTANCE, controller.events.first())
        assertEquals(listOf("ad_requested", "ad_load_failed"), events)
    }

    @Test
    fun nativeAdShownBeforeAnyLoadIsRequestedInsteadOfShownEmpty() {
        val controller = NativeAdController(tracker, dispatchers, noStoredUnits, AdAnalyticsEvent(tracker)) { 0L }
        val container = FrameLayout(context)
        controller.showAd(AdModule.STORAGE, "home", container)
        idle()

        assertEquals(0, container.childCount)
        assertEquals(listOf("ad_requested", "ad_load_failed"), events)
    }

    @Test
    fun withoutConsentNoAdIsRequested() = runBlocking {
        val manager = manager()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        manager.loadFullScreenAd(activity, AdModule.CLONE, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD, true, null)

        assertFalse(manager.canRequestAds2())
        assertEquals(AdConfigurationEvent.LoadError("Consent Not Acquired"), manager.stateFlow.first())
        assertTrue(events.isEmpty())
    }

    @Test
    fun withConsentNotRequiredTheInterstitialIsRequestedAndFindsNoFill() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserMessagingPlatform.getConsentInformation(context)
            .requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {}, {})
        val manager = manager()

        manager.loadFullScreenAd(activity, AdModule.CLONE, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD, true, null)
        assertEquals(AdConfigurationEvent.Loading, manager.stateFlow.first())
        idle()

        assertEquals(AdConfigurationEvent.LoadError("No Fill"), manager.stateFlow.first())
        assertEquals(listOf("ad_requested", "ad_load_failed"), events)
    }

    @Test
    fun screenAdStatesLoadAndShowWithTheirTagAndTheOthersRequestNothing() {
        val calls = mutableListOf<String>()
        val displayer = object : FullScreenAdDisplayer {
            override fun reset() {}
            override fun loadFullScreenAd(activity: Activity, adModule: AdModule, fullScreenAdRequest: FullScreenAdDisplayer.AdType, autoLoad: Boolean, adTag: String?) {
                calls += "load $adTag"
            }
            override fun showFullScreenAd(activity: Activity, adModule: AdModule, fullScreenAdRequest: FullScreenAdDisplayer.AdType, autoLoad: Boolean, adTag: String?) {
                calls += "show $adTag"
            }
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val states = flowOf(AdState.LoadState("sent"), AdState.LoadedState("sent"), AdState.DisplayState("sent"), AdState.ClosedState("sent"))
        show(activity) { states.HandleAdState(displayer, activity, AdModule.SHARE, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD) }()

        assertEquals(listOf("load sent", "show sent"), calls)
    }
}
