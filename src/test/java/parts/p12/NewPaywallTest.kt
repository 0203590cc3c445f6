package parts.p12

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.billing.Option
import app.billing.Product
import app.billing.PurchasingProduct
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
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

/** With the updated-paywall experiment on, a feature's Subscription route installs the new paywall (app.state2.SubscriptionFragment). */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class NewPaywallTest {

    class CloneActivity : ComposeBottomBannerActivity() {
        @Composable
        override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
            subscription.ui.SubscriptionScreen(title = ModuleType.CLONE.key)
        }
    }

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(root: View): List<SemanticsNode> =
        views(root).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    /** Compose lays out the views it hosts when it draws, which Robolectric doesn't: the paywall's container is laid out at its size. */
    private fun open(): View {
        (app.component as AppSingletonComponent).experiments()
            .setConfigurations(mapOf(ModuleType.DEFAULT to mapOf("preview_updated_subscription_ui" to true)))
        val activity = Robolectric.buildActivity(CloneActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val container = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<app.state2.SubscriptionFragment>().single().requireView().parent as View
        container.measure(View.MeasureSpec.makeMeasureSpec(container.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(container.height, View.MeasureSpec.EXACTLY))
        container.layout(container.left, container.top, container.right, container.bottom)
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            views(activity.window.decorView).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        }
        return activity.window.decorView
    }

    private fun product(id: String, type: Option, vararg plans: Pair<String, Long>) = Product(id, type, true,
        plans.map { (token, micros) -> Product.Plan(token, Product.Price("EUR", "€%.2f".format(micros / 1e6), micros)) })

    @Test
    fun `without a store the new paywall shows its title and features and offers no plan`() {
        val shown = nodes(open()).flatMap { it.texts() }

        assertTrue(shown.toString(), shown.containsAll(listOf("Subscribe to get unlimited access", "No ads")))
        assertTrue(shown.toString(), shown.none { it.startsWith("Billed") })
        assertFalse(app.subscriptionRepository.isPremium())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the new paywall lists the store's plans annual first, and subscribing hands billing the trial offer`() {
        val launched = mutableListOf<PurchasingProduct>()
        val store = app.subscriptionRepository
        app.subscriptionRepository = object : SubscriptionRepository by store, SubscriptionPurchaseManager by store as SubscriptionPurchaseManager {
            override fun getProducts() = flowOf(listOf(
                product("monthly", Option.OptionTwo.instance, "m" to 5_000_000),
                product("annual", Option.OptionFour.instance, "a-trial" to 0, "a" to 30_000_000),
            ))
            override fun launchPurchase(activity: Activity, purchasingProduct: PurchasingProduct) {
                launched += purchasingProduct
            }
        }
        val root = open()

        val shown = nodes(root).flatMap { it.texts() }
        assertTrue(shown.toString(), shown.containsAll(listOf("Billed annually", "Billed monthly", "Restore purchases")))
        assertTrue(shown.toString(), shown.indexOf("Billed annually") < shown.indexOf("Billed monthly"))
        nodes(root).first { n -> SemanticsActions.OnClick in n.config && all(n).any { t -> t.texts().any { it.startsWith("GET 3 DAYS FREE TRIAL") } } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(PurchasingProduct("annual", "a-trial")), launched)
        assertFalse(app.subscriptionRepository.isPremium())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
