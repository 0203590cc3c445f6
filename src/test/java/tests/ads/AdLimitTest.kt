package tests.ads

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.ads2.Ad
import app.ads2.AdLimitation
import app.ads2.AdModule
import app.ads2.AdType
import app.ads2.AdUnit
import app.ads2.Country
import app.ads2.NetworkKey
import app.ads4.AdBlockLimiter
import app.di.AppSingletonComponent
import app.home2.HomeBindings
import app.time.TimeProvider
import com.brabedor.datatransferapp.filesharing.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The configuration's ad limit: after so many full-screen ads, none for the block time. */
@RunWith(RobolectricTestRunner::class)
class AdLimitTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val storage = (app.component as AppSingletonComponent).keyValueStore()
    private var now = 1_000L
    private val clock = object : TimeProvider {
        override fun now() = now
    }
    private val limit = AdLimitation(maxCount = 2, cacheAd = true, blockTimeMillis = 60_000)

    @After
    fun tearDown() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `the limit blocks ads once reached, and its block outlasts a restart until the block time has passed`() {
        val limiter = AdBlockLimiter(storage, clock).apply { setAdLimitation(limit) }
        limiter.recordAdShown()
        assertFalse(limiter.isBlocked())
        limiter.recordAdShown()
        assertTrue(limiter.isBlocked())

        val restarted = AdBlockLimiter(storage, clock).apply { setAdLimitation(limit) }
        now += 60_000
        assertTrue(restarted.isBlocked())
        now += 1
        assertFalse(restarted.isBlocked())
    }

    @Test
    fun `ads show again in the same session once the block time has passed`() {
        val limiter = AdBlockLimiter(storage, clock).apply { setAdLimitation(limit) }
        repeat(2) { limiter.recordAdShown() }
        assertTrue(limiter.isBlocked())
        now += 60_001
        assertFalse(limiter.isBlocked())
    }

    @Test
    fun `a module's ad may show only when the configuration gives it one of that type`() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val ads = HomeBindings.adRepository(activity)
        assertFalse(ads.isActive())
        val interstitial = Ad("unit-1", NetworkKey.MAX, 0, AdUnit.TIME, AdType.INTERSTITIAL, AdModule.STORAGE)
        assertTrue(ads.handleResult(mapOf(AdModule.STORAGE to listOf(interstitial)), limit, Country("US", "1")))

        assertEquals(listOf(true, false, false), listOf(ads.onBarcode(AdModule.STORAGE, AdType.INTERSTITIAL),
            ads.onBarcode(AdModule.STORAGE, AdType.REWARDED), ads.onBarcode(AdModule.CLONE, AdType.INTERSTITIAL)))
        assertTrue(ads.isActive())
    }
}
