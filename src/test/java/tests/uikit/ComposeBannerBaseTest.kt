package tests.uikit

import ad.controller.ContentWithBannerAd
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ads.banner.BannerData
import com.applovin.mediation.ads.MaxAdView
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComposeBannerBaseTest {

    /** A feature activity in miniature: its content above the base's banner place. */
    class FeatureActivity : ComposeBottomBannerActivity() {
        var ownInjections = 0

        /** A feature's own injector, overriding the base's as the features' Hilt bases do. */
        override fun inject() { ownInjections++ }

        @Composable
        override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
            ContentWithBannerAd(bannerData = BannerData(shouldShowBanner, adAnalyticsEvent, adPlacement, impressionEvent,
                adUnitId, cacheDuration)) { Text("Feature content") }
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    @Test
    fun `the injected base shows the feature's content and its banner place collapses on no fill`() {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserMessagingPlatform.getConsentInformation(caller)
            .requestConsentInfoUpdate(caller, ConsentRequestParameters.Builder().build(), {}, {})
        val activity = Robolectric.buildActivity(FeatureActivity::class.java).setup().get()
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

        assertEquals(1, activity.ownInjections)
        assertTrue(activity.shouldShowBanner)
        assertEquals("YOUR_BANNER_AD_UNIT_ID", activity.adUnitId)
        assertEquals(listOf("Feature content"), texts(activity.window.decorView))
        assertTrue(views(activity.window.decorView).none { it is MaxAdView })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
