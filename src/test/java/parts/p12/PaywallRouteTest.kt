package parts.p12

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import app.account.ModuleType
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A feature's Subscription route: its SubscriptionScreen hosts the subscription bridge, which opens the paywall. */
@RunWith(RobolectricTestRunner::class)
class PaywallRouteTest {

    class CloneActivity : ComposeBottomBannerActivity() {
        @Composable
        override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
            subscription.ui.SubscriptionScreen(title = ModuleType.CLONE.key)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(root: View): List<String> = views(root).flatMap { view ->
        when (view) {
            is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
                .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
            is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
            else -> emptyList()
        }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun `the subscription route opens the paywall, which offers no plan without a store`() {
        val activity = Robolectric.buildActivity(CloneActivity::class.java).setup().get()
        // Compose lays out the views it hosts when it draws; Robolectric doesn't draw, so lay them out as the compose test rule does.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            views(activity.window.decorView).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        }

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("No ads", "Subscribe", "Cancel anytime. Auto-renewable.", "Restore purchases")))
        val plans = views(activity.window.decorView).filterIsInstance<RecyclerView>().single()
        assertEquals(0, plans.adapter!!.itemCount)
        assertFalse((activity.application as App).subscriptionRepository.isPremium())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
