package tests.subscription

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import app.billing.Option
import app.billing.Product
import app.billing.PurchaseState
import app.billing.SubscriptionInfo
import app.billing.SubscriptionResult
import app.dialogs.CustomDialogFragment
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionFragment
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.SubscriptionPurchaseManager
import subscription.SubscriptionRepository

/** The new paywall's navigator puts the active-subscription screen in the paywall's container. */
@RunWith(RobolectricTestRunner::class)
class ActiveSubscriptionTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /** The test's own purchase: the store reports a monthly subscription and lists the monthly plan. */
    private fun subscribeMonthly() {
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
    }

    @Test
    fun `a subscriber on the new paywall is taken to the active-subscription screen, which shows the plan`() {
        subscribeMonthly()
        val activity = openPaywall()

        val active = activity.paywallFragments().filterIsInstance<ActiveSubscriptionFragment>().single()
        assertTrue(activity.paywallFragments().none { it is app.state2.SubscriptionFragment })
        val shown = nodes(activity.layOut(active)).flatMap { it.texts() }
        assertTrue(shown.toString(), shown.containsAll(listOf("Billed monthly", "(active)")))
        assertTrue(shown.toString(), shown.any { it.startsWith("€5.00") })
    }

    @Test
    fun `without a purchase the active-subscription screen shows no plan`() {
        val activity = openPaywall()
        val paywall = activity.paywallFragments().filterIsInstance<app.state2.SubscriptionFragment>().single()
        assertTrue(activity.paywallFragments().none { it is ActiveSubscriptionFragment })

        paywall.navigator.showSubscriptionScreen(paywall.parentFragmentManager, (paywall.requireView().parent as View).id)
        idle()

        val active = activity.paywallFragments().filterIsInstance<ActiveSubscriptionFragment>().single()
        val shown = nodes(activity.layOut(active)).flatMap { it.texts() }
        assertTrue(shown.toString(), shown.contains("You now have unlimited access to all available features"))
        assertTrue(shown.toString(), shown.none { it.startsWith("Billed") || it == "(active)" })
        assertFalse(app.subscriptionRepository.isPremium())
    }

    @Test
    fun `confirming the cancel on the active-subscription screen opens the store's subscription page`() {
        subscribeMonthly()
        val activity = openPaywall()
        val active = activity.paywallFragments().filterIsInstance<ActiveSubscriptionFragment>().single()
        activity.layOut(active)

        // The paywall's container sits in a view inside the feature's Compose screen: its own Compose root is searched.
        val label = nodes(activity.window.decorView).first { "Cancel subscription" in it.texts() }
        label.parent!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val dialog = active.childFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
        views(dialog.requireDialog().window!!.decorView).single { (it as? TextView)?.text == "Yes, cancel" }.performClick()
        idle()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/account/subscriptions?product=monthly&package=${activity.packageName}",
            opened.data.toString())
        assertFalse(app.subscriptionRepository.isPremium())
    }
}
