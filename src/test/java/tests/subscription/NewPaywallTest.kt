package tests.subscription

import android.app.Activity
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import app.billing.Option
import app.billing.Product
import app.billing.PurchasingProduct
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import purchase.SubscriptionPurchaseManager
import subscription.SubscriptionRepository

/** With the updated-paywall experiment on, a feature's Subscription route installs the new paywall (app.state2.SubscriptionFragment). */
@RunWith(RobolectricTestRunner::class)
class NewPaywallTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun open(): View {
        val activity = openPaywall()
        return activity.layOut(activity.paywallFragments().filterIsInstance<app.state2.SubscriptionFragment>().single())
    }

    private fun product(id: String, type: Option, vararg plans: Pair<String, Long>) = Product(id, type, true,
        plans.map { (token, micros) -> Product.Plan(token, Product.Price("EUR", "€%.2f".format(micros / 1e6), micros)) })

    @Test
    fun `without a store the new paywall shows its title and features and offers no plan`() {
        val shown = nodes(open()).flatMap { it.texts() }

        assertTrue(shown.toString(), shown.containsAll(listOf("Subscribe to get unlimited access", "No ads")))
        assertTrue(shown.toString(), shown.none { it.startsWith("Billed") })
        assertFalse(app.subscriptionRepository.isPremium())
        idle()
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
        idle()

        assertEquals(listOf(PurchasingProduct("annual", "a-trial")), launched)
        assertFalse(app.subscriptionRepository.isPremium())
        idle()
    }
}
