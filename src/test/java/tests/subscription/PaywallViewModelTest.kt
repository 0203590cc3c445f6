package tests.subscription

import android.os.Looper
import app.billing.Option
import app.billing.Product
import app.billing.SubscriptionResult
import app.billing.PurchasingProduct
import app.core.dispatch.DispatcherProvider
import app.subscription.cache.PlanListSorter
import com.zalrozo.beam.subscription.ui.screen.main.SubscriptionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paywall.FeatureItemProvider
import subscription.SubscriptionRepository
import tracking.EventTracker
import java.lang.reflect.Proxy

/** The main paywall's view model on the billing it is given. */
@RunWith(RobolectricTestRunner::class)
class PaywallViewModelTest {

    private val events = mutableListOf<String>()

    private val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }

    private val tracker = object : EventTracker {
        override fun trackEvent(eventName: String, params: Map<String, String>) {
            events += eventName
        }
        override fun logScreenView(screenName: String) {
            events += screenName
        }
    }

    /** Collaborators these paths never reach. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("unexpected ${m.name}") } as T

    private fun viewModel(repository: SubscriptionRepository) = SubscriptionViewModel(
        repository, PlanListSorter(), unused(), unused(), unused(), dispatchers, tracker, unused(), unused(), unused(),
        object : FeatureItemProvider { override fun getFeatures() = emptyList<billing3.Feature>() },
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun plansAreListedAnnualFirstAndTheAnnualTrialIsBought() = runBlocking {
        fun product(id: String, type: Option, vararg plans: Pair<String, Long>) = Product(id, type, true,
            plans.map { (token, micros) -> Product.Plan(token, Product.Price("EUR", "€", micros)) })
        val store = object : SubscriptionRepository {
            override fun init() {}
            override fun endConnection() {}
            override fun observeState(): Flow<SubscriptionResult> = flowOf(SubscriptionResult.NotSubscribed)
            override fun isConnected() = false
            override fun observePurchases(): Flow<SubscriptionResult> = flowOf(SubscriptionResult.NotSubscribed)
            override fun observeProducts() = flowOf(listOf(
                product("weekly", Option.OptionThree.instance, "w" to 2_000_000),
                product("monthly", Option.OptionTwo.instance, "m" to 5_000_000),
                product("annual", Option.OptionFour.instance, "a-trial" to 0, "a" to 30_000_000),
            ))
        }
        val model = viewModel(store)
        idle()

        val state = model.getUiState().value
        assertEquals(listOf("annual" to true, "monthly" to false, "weekly" to false),
            state.products.data!!.map { it.item.id to it.selected })
        // The annual plan's saving against the dearest other plan over a year: 52 × 2 = 104 against 30.
        assertEquals(71, state.products.data!!.first().item.discount)
        model.startPurchase(isFreeTrial = true)
        idle()
        assertEquals(PurchasingProduct("annual", "a-trial"), model.getEvents().first())
        assertEquals(listOf("Subscription_Main_Screen_View", "annual_buy_clicked"), events)
    }
}
