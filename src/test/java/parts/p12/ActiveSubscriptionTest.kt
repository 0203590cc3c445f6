package parts.p12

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
import app.billing.Option
import app.billing.Product
import app.billing.PurchaseState
import app.billing.SubscriptionInfo
import app.billing.SubscriptionResult
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity
import com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionFragment
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.SubscriptionPurchaseManager
import subscription.SubscriptionRepository
import java.time.Duration

/** The new paywall's navigator puts the active-subscription screen in the paywall's container. */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class ActiveSubscriptionTest {

    class CloneActivity : ComposeBottomBannerActivity() {
        @Composable
        override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
            subscription.ui.SubscriptionScreen(title = ModuleType.CLONE.key)
        }
    }

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(root: View) = views(root).filterIsInstance<ViewRootForTest>()
        .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        .flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The feature's paywall route with the updated-paywall experiment on; returns the bridge's fragments. */
    private fun openPaywall(): Pair<CloneActivity, () -> List<Fragment>> {
        (app.component as AppSingletonComponent).experiments()
            .setConfigurations(mapOf(ModuleType.DEFAULT to mapOf("preview_updated_subscription_ui" to true)))
        val activity = Robolectric.buildActivity(CloneActivity::class.java).setup().get()
        idle()
        return activity to { activity.supportFragmentManager.fragments.single().childFragmentManager.fragments }
    }

    /** Compose lays out the views it hosts when it draws, which Robolectric doesn't: the container is laid out at its size. */
    private fun shown(activity: CloneActivity, fragment: Fragment): List<String> {
        val container = fragment.requireView().parent as View
        container.measure(View.MeasureSpec.makeMeasureSpec(container.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(container.height, View.MeasureSpec.EXACTLY))
        container.layout(container.left, container.top, container.right, container.bottom)
        repeat(3) {
            idle()
            views(activity.window.decorView).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        }
        return texts(activity.window.decorView)
    }

    @Test
    fun `a subscriber on the new paywall is taken to the active-subscription screen, which shows the plan`() {
        val monthly = SubscriptionInfo("monthly", true, true, "token", 1_700_000_000_000L, "{}", Option.OptionTwo.instance, PurchaseState.PURCHASED)
        val store = app.subscriptionRepository
        app.subscriptionRepository = object : SubscriptionRepository by store, SubscriptionPurchaseManager by store as SubscriptionPurchaseManager {
            override fun getSubscriptionState() = flowOf(SubscriptionResult.Subscribed(listOf(monthly)))
            override fun getPurchaseResults() = flowOf(SubscriptionResult.Subscribed(listOf(monthly)))
            override fun observeSubscription() = flowOf(SubscriptionResult.Subscribed(listOf(monthly)))
            override fun getProducts() = flowOf(listOf(
                Product("monthly", Option.OptionTwo.instance, true, listOf(Product.Plan("m", Product.Price("EUR", "€5.00", 5_000_000)))),
            ))
        }
        val (activity, fragments) = openPaywall()

        val active = fragments().filterIsInstance<ActiveSubscriptionFragment>().single()
        assertTrue(fragments().none { it is app.state2.SubscriptionFragment })
        val shown = shown(activity, active)
        assertTrue(shown.toString(), shown.containsAll(listOf("Billed monthly", "(active)")))
        assertTrue(shown.toString(), shown.any { it.startsWith("€5.00") })
    }

    @Test
    fun `without a purchase the active-subscription screen shows no plan`() {
        val (activity, fragments) = openPaywall()
        val paywall = fragments().filterIsInstance<app.state2.SubscriptionFragment>().single()
        assertTrue(fragments().none { it is ActiveSubscriptionFragment })

        paywall.navigator.showSubscriptionScreen(paywall.parentFragmentManager, (paywall.requireView().parent as View).id)
        idle()

        val active = fragments().filterIsInstance<ActiveSubscriptionFragment>().single()
        val shown = shown(activity, active)
        assertTrue(shown.toString(), shown.contains("You now have unlimited access to all available features"))
        assertTrue(shown.toString(), shown.none { it.startsWith("Billed") || it == "(active)" })
        assertFalse(app.subscriptionRepository.isPremium())
    }
}
