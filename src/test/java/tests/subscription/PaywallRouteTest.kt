package tests.subscription

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.billing.Option
import app.billing.Product
import app.billing.PurchaseState
import app.billing.SubscriptionInfo
import app.billing.SubscriptionResult
import android.content.Intent
import app.dialogs.CustomDialogFragment
import app.resources6.ViewIds
import com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionFragment
import kotlinx.coroutines.flow.flowOf
import purchase.SubscriptionPurchaseManager
import subscription.SubscriptionRepository
import com.brabedor.datatransferapp.filesharing.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A feature's Subscription route: its SubscriptionScreen hosts the subscription bridge, which opens the paywall. */
@RunWith(RobolectricTestRunner::class)
class PaywallRouteTest {

    private fun texts(root: View): List<String> = views(root).flatMap { view ->
        when (view) {
            is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
                .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
            is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
            else -> emptyList()
        }
    }

    /** Opens the route; Compose lays out the views it hosts when it draws, which Robolectric doesn't, so they are laid out as the compose test rule does. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun openRoute(): CloneActivity {
        val activity = Robolectric.buildActivity(CloneActivity::class.java).setup().get()
        repeat(3) {
            idle()
            views(activity.window.decorView).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        }
        return activity
    }

    @Test
    fun `the subscription route opens the paywall, which offers no plan without a store`() {
        val activity = openRoute()

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("No ads", "Subscribe", "Cancel anytime. Auto-renewable.", "Restore purchases")))
        val plans = views(activity.window.decorView).filterIsInstance<RecyclerView>().single()
        assertEquals(0, plans.adapter!!.itemCount)
        assertFalse((activity.application as App).subscriptionRepository.isPremium())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the route's defaults keep the paywall's skip hidden`() {
        val activity = openRoute()

        val skip = views(activity.window.decorView).single { it.id == ViewIds.lblSkip }
        assertFalse(skip.isShown)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the paywall lists the plans a store offers, annual first and chosen, with its trial`() {
        fun product(id: String, type: Option, vararg plans: Pair<String, Long>) = Product(id, type, true,
            plans.map { (token, micros) -> Product.Plan(token, Product.Price("EUR", "€%.2f".format(micros / 1e6), micros)) })
        val app = ApplicationProvider.getApplicationContext<App>()
        val store = app.subscriptionRepository
        app.subscriptionRepository = object : SubscriptionRepository by store, SubscriptionPurchaseManager by store as SubscriptionPurchaseManager {
            override fun observeProducts() = flowOf(listOf(
                product("monthly", Option.OptionTwo.instance, "m" to 5_000_000),
                product("annual", Option.OptionFour.instance, "a-trial" to 0, "a" to 30_000_000),
            ))
        }
        val activity = openRoute()

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Annual Premium", "Monthly Premium", "Get 3 days free trial")))
        assertTrue(shown.indexOf("Annual Premium") < shown.indexOf("Monthly Premium"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a subscriber sees the active plan, and confirming the cancel opens the store's page for it`() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val store = app.subscriptionRepository
        val monthly = Product("monthly_subscription", Option.OptionTwo.instance, true,
            listOf(Product.Plan("m", Product.Price("EUR", "€5.00", 5_000_000))))
        val annual = Product("annual_subscription", Option.OptionFour.instance, true,
            listOf(Product.Plan("a", Product.Price("EUR", "€30.00", 30_000_000))))
        // The test's own call: the store reports a monthly subscription bought earlier.
        val bought = SubscriptionResult.Subscribed(listOf(SubscriptionInfo("monthly_subscription", true, true, "token", 1L, "",
            Option.OptionTwo.instance, PurchaseState.PURCHASED)))
        app.subscriptionRepository = object : SubscriptionRepository by store, SubscriptionPurchaseManager by store as SubscriptionPurchaseManager {
            override fun observeProducts() = flowOf(listOf(monthly, annual))
            override fun getSubscriptionState() = flowOf(bought)
            override fun getPurchaseResults() = flowOf(bought)
            override fun observeSubscription() = flowOf(bought)
        }
        val activity = openRoute()

        val active = views(activity.window.decorView).single { it.id == ViewIds.genericDetails }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Monthly Premium (active)", "Upgrade to the annual plan", "€30.00")))
        active.findViewById<View>(ViewIds.buttonTextView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ActiveSubscriptionFragment>().single()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
        views(dialog.requireDialog().window!!.decorView).single { (it as? TextView)?.text == "Yes, cancel" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/account/subscriptions?product=monthly_subscription&package=${activity.packageName}",
            opened.data.toString())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
