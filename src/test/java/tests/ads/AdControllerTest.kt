package tests.ads

import android.app.Activity
import app.account.Event2
import app.account.ModuleType
import app.ads2.AdLimitation
import app.ads2.AdModule
import app.ads2.AdType
import app.ads2.AdUnit
import app.ads2.Country
import app.ads2.NetworkKey
import app.ads3.AdActionCollector
import app.ads3.AdController
import app.ads3.LoadStateCollector
import app.ads4.AdBlockChecker
import app.billing.Option
import app.billing.PurchaseState
import app.billing.SubscriptionInfo
import app.billing.SubscriptionResult
import app.fullscreen.AdConfiguration
import app.fullscreen.AdConfigurationEvent
import app.repository5.CleanupRepository
import app.scanner2.ScannerHost
import app.source.FullScreenAdDisplayer
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The full-screen ad controller as its flows' collectors drive it. */
@RunWith(RobolectricTestRunner::class)
class AdControllerTest {

    private val logged = mutableListOf<Event2>()
    private val shown = mutableListOf<Triple<AdModule, FullScreenAdDisplayer.AdType, String?>>()
    private var adsShown = 0
    private var blocked = false

    private val repository = object : CleanupRepository {
        override suspend fun scanContacts(): Any? = null
        override suspend fun deleteContacts(request: Event2): Any? = request.also { logged += it }
        override suspend fun loadSummary(): Any? = null
    }

    private val displayer = object : FullScreenAdDisplayer {
        override fun reset() {}
        override fun loadFullScreenAd(activity: Activity, adModule: AdModule, fullScreenAdRequest: FullScreenAdDisplayer.AdType, autoLoad: Boolean, adTag: String?) {}
        override fun showFullScreenAd(activity: Activity, adModule: AdModule, fullScreenAdRequest: FullScreenAdDisplayer.AdType, autoLoad: Boolean, adTag: String?) {
            shown += Triple(adModule, fullScreenAdRequest, adTag)
        }
    }

    /** The configuration gives the storage module interstitials of its own and no other module any. */
    private val ads = object : ScannerHost {
        override fun getOverlay() = emptyFlow<ra.AdConfigurationEvent>()
        override fun getPreview() = emptyFlow<ra.AdConfigurationEvent>()
        override fun attach(host: Activity) {}
        override fun isActive() = true
        override fun handleResult(hints: Map<*, *>, limitation: AdLimitation, country: Country?) = true
        override fun onBarcode(module: AdModule, type: AdType) = module == AdModule.STORAGE && type == AdType.INTERSTITIAL
        override fun onDismiss(module: AdModule) {}
    }

    private val limiter = object : AdBlockChecker {
        override fun isBlocked() = blocked
        override fun isLimitActive() = true
        override fun recordAdShown() { adsShown++ }
        override fun setAdLimitation(adLimitation: AdLimitation) {}
    }

    private val controller = AdController(repository, displayer, ads, limiter, NetworkKey.MAX, NetworkKey.ADMOB)
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val config = AdConfiguration(AdType.INTERSTITIAL, "storage_interstitial", NetworkKey.MAX, 30, AdUnit.TIME)

    private fun actions(): Pair<AdActionCollector, MutableList<AdConfigurationEvent>> {
        val received = mutableListOf<AdConfigurationEvent>()
        return AdActionCollector(FlowCollector { received += it }, controller) to received
    }

    @Test
    fun `a dismissed interstitial shows the ad that waits under its module, and the screen hears events only while its action waits`() = runBlocking {
        val (collector, received) = actions()
        collector.emit(AdConfigurationEvent.Shown)
        assertTrue(received.isEmpty())

        controller.adActionPending.set(true)
        controller.pendingAd = Triple(activity, ModuleType.STORAGE, config)
        collector.emit(AdConfigurationEvent.Shown)
        collector.emit(AdConfigurationEvent.Dismissed)
        collector.emit(AdConfigurationEvent.Shown)

        assertEquals(listOf(AdConfigurationEvent.Shown, AdConfigurationEvent.Dismissed), received)
        assertEquals(listOf(Triple(AdModule.STORAGE, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD, "storage_interstitial")), shown)
        assertFalse(controller.adActionPending.get())
        assertNull(controller.pendingAd)
        assertEquals(3, adsShown)
        // Every interstitial shown is logged under its network, whether or not an action waited on it.
        assertEquals(List(3) { "Interstitial_Ad_Shown" to "MAX" }, logged.map { it.name to it.module })
    }

    @Test
    fun `a module without interstitials of its own shows the default module's, and none once the ad limit blocks ads`() = runBlocking {
        val (collector, _) = actions()
        controller.adActionPending.set(true)
        controller.pendingAd = Triple(activity, ModuleType.CONTACT_CLEANER, config)
        collector.emit(AdConfigurationEvent.Dismissed)
        assertEquals(listOf(AdModule.DEFAULT), shown.map { it.first })

        blocked = true
        controller.adActionPending.set(true)
        controller.pendingAd = Triple(activity, ModuleType.STORAGE, config)
        collector.emit(AdConfigurationEvent.Dismissed)

        assertEquals(1, shown.size)
        assertTrue(controller.adActionPending.get())
    }

    @Test
    fun `a subscriber stops the loading and is shown no waiting ad, while other billing answers keep it loading`() = runBlocking {
        val collector = LoadStateCollector(controller)
        controller.pendingAd = Triple(activity, ModuleType.STORAGE, config)
        collector.emit(SubscriptionResult.NotSubscribed)
        collector.emit(SubscriptionResult.Subscribed(emptyList()))
        assertTrue(controller.isLoading.value)

        collector.emit(SubscriptionResult.Subscribed(listOf(
            SubscriptionInfo("monthly", true, true, "token", 1_700_000_000_000L, "{}", Option.OptionTwo.instance, PurchaseState.PURCHASED))))
        controller.adActionPending.set(true)
        actions().first.emit(AdConfigurationEvent.Dismissed)

        assertFalse(controller.isLoading.value)
        assertNull(controller.pendingAd)
        assertTrue(shown.isEmpty())
    }
}
