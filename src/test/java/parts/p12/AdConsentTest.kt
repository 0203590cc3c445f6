package parts.p12

import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import adevent.AdConfigurationEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.ads2.AdModule
import app.analytics2.AnalyticsTracker
import app.billing.Product
import app.billing.SubscriptionResult
import app.config3.AdImpression
import app.core.dispatch.DispatcherProvider
import app.source.FullScreenAdDisplayer
import app.storage3.KeyValueStore2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import subscription.SubscriptionRepository

@RunWith(RobolectricTestRunner::class)
class AdConsentTest {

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

    private val unsubscribed = object : SubscriptionRepository {
        override fun init() {}
        override fun endConnection() {}
        override fun observeState(): Flow<SubscriptionResult> = flowOf(SubscriptionResult.NotSubscribed)
        override fun isConnected() = false
        override fun observePurchases(): Flow<SubscriptionResult> = flowOf(SubscriptionResult.NotSubscribed)
        override fun observeProducts(): Flow<List<Product>> = flowOf(emptyList())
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

    private fun manager() = FullScreenAdManager(
        dispatchers, unsubscribed, AdAnalyticsEvent(tracker), context, noStoredUnits, tracker
    )

    @Test
    fun withoutConsentNoAdIsRequested() = runBlocking {
        val manager = manager()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        manager.loadFullScreenAd(activity, AdModule.CLONE, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD, true, null)

        assertFalse(manager.canRequestAds2())
        assertEquals(AdConfigurationEvent.LoadError("Consent Not Acquired"), manager.stateFlow.first())
        assertTrue(events.isEmpty())
    }
}
