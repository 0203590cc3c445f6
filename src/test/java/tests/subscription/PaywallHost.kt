package tests.subscription

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A feature's activity whose screen is the feature's Subscription route (the clone module's). */
class CloneActivity : ComposeBottomBannerActivity() {
    @Composable
    override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
        subscription.ui.SubscriptionScreen(title = ModuleType.CLONE.key)
    }
}

fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

/** Every semantics node of the Compose roots under [root]. */
@OptIn(ExperimentalComposeUiApi::class)
fun nodes(root: View): List<SemanticsNode> =
    views(root).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** The feature's paywall route with the updated-paywall experiment on. */
fun openPaywall(): CloneActivity {
    val app = ApplicationProvider.getApplicationContext<App>()
    (app.component as AppSingletonComponent).experiments()
        .setConfigurations(mapOf(ModuleType.DEFAULT to mapOf("preview_updated_subscription_ui" to true)))
    val activity = Robolectric.buildActivity(CloneActivity::class.java).setup().get()
    idle()
    return activity
}

/** The fragments the paywall's bridge holds. */
fun CloneActivity.paywallFragments(): List<Fragment> = supportFragmentManager.fragments.single().childFragmentManager.fragments

/**
 * Compose lays out the views it hosts when it draws, which Robolectric doesn't: the container of [fragment] is laid
 * out at its size; returns the window's view.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun CloneActivity.layOut(fragment: Fragment): View {
    val container = fragment.requireView().parent as View
    container.measure(View.MeasureSpec.makeMeasureSpec(container.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(container.height, View.MeasureSpec.EXACTLY))
    container.layout(container.left, container.top, container.right, container.bottom)
    repeat(3) {
        idle()
        views(window.decorView).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
    }
    return window.decorView
}
