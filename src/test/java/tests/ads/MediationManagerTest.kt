package tests.ads

import android.app.Activity
import ads.mediation.AdAdapterInterstitialFull
import ads.mediation.MediationManager
import app.ads2.AdType
import app.ads2.AdUnit
import app.ads2.NetworkKey
import app.fullscreen.AdConfiguration
import app.model.error.AdError
import app.model.event.AdConfigurationEvent
import app.model.record.AdRecord
import app.repository5.AppLogger
import consent.ConsentState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The ad mediation on adapters that serve interstitials. */
@RunWith(RobolectricTestRunner::class)
class MediationManagerTest {

    private val logged = mutableListOf<String>()
    private val logger = object : AppLogger {
        override suspend fun clearLog(): Any? = null
        override suspend fun addLine(userId: String): Any? = logged.add(userId)
        override suspend fun readLog(): Any? = null
    }

    private class Adapter(private val consent: Int = 0) : AdAdapterInterstitialFull {
        val calls = mutableListOf<String>()
        override fun initialize(activity: Activity, network: NetworkKey) { calls += "start $network" }
        override fun observeInitStatus() = emptyFlow<AdRecord>()
        override fun observeErrors(format: AdType) = emptyFlow<AdError>()
        override fun observeConsent() = flowOf(consent)
        override fun isNetworkSupported() = true
        override fun isAd() = true
        override fun loadInterstitial(activity: Activity, configuration: AdConfiguration) { calls += "load ${configuration.key}" }
        override fun showInterstitialFull(activity: Activity, configuration: AdConfiguration) { calls += "show ${configuration.key}" }
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    private fun config(network: NetworkKey) = AdConfiguration(AdType.INTERSTITIAL, "${network}_unit", network, 30, AdUnit.TIME)

    @Test
    fun `only the supported networks start, and an ad of a network left out is refused to the error observers`() = runBlocking {
        val max = Adapter()
        val admob = Adapter()
        val manager = MediationManager(mapOf(NetworkKey.MAX to max, NetworkKey.ADMOB to admob), logger)
        manager.initializeNetworks(activity, setOf(NetworkKey.MAX))
        val errors = mutableListOf<AdConfigurationEvent>()
        val watching = launch { manager.observeErrors().collect { errors += it } }
        delay(100)

        manager.loadAd(activity, config(NetworkKey.ADMOB))
        manager.loadAd(activity, config(NetworkKey.MAX))
        manager.showAd(activity, config(NetworkKey.MAX))
        withTimeout(2_000) { while (errors.isEmpty()) delay(10) }
        watching.cancel()

        assertEquals(listOf("start MAX", "load MAX_unit", "show MAX_unit"), max.calls)
        assertEquals(emptyList<String>(), admob.calls)
        assertEquals(listOf(AdConfigurationEvent.Message("network not ad for given configuration: ${config(NetworkKey.ADMOB)}")), errors)
    }

    @Test
    fun `a rewarded ad from a network without rewarded ads goes to the fallback observers`() = runBlocking {
        val manager = MediationManager(mapOf(NetworkKey.MAX to Adapter()), logger)
        val errors = mutableListOf<AdConfigurationEvent>()
        val watching = launch { manager.observeFallbackErrors().collect { errors += it } }
        delay(100)

        manager.showRewardedAd(activity, config(NetworkKey.MAX))
        withTimeout(2_000) { while (errors.isEmpty()) delay(10) }
        watching.cancel()

        assertEquals(listOf(AdConfigurationEvent.Message("network not ad for given configuration: ${config(NetworkKey.MAX)}")), errors)
    }

    @Test
    fun `the networks' consent codes come out as consent states, each one logged`() = runBlocking {
        val manager = MediationManager(mapOf(NetworkKey.MAX to Adapter(consent = 3)), logger)

        assertEquals(ConsentState.OBTAINED, manager.observeConsent().first())
        assertEquals(listOf("observeConsent 3"), logged)
    }
}
