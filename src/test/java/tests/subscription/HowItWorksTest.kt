package tests.subscription

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.billing.Option
import app.billing.Product
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.subscription.ui.screen.how.HowItWorksViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import purchase.SubscriptionPurchaseManager
import subscription.SubscriptionRepository

/** The new how-it-works view model, as the graph gives it to the new paywall's activity. */
@RunWith(RobolectricTestRunner::class)
class HowItWorksTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun product(id: String, type: Option, price: String, micros: Long) =
        Product(id, type, true, listOf(Product.Plan(id, Product.Price("EUR", price, micros))))

    @Test
    fun `the how-it-works prices are the store's monthly and annual plans, and a plan the store drops keeps its price`() {
        val products = MutableStateFlow(listOf(
            product("monthly_subscription", Option.OptionTwo.instance, "€5.00", 5_000_000),
            product("annual_subscription", Option.OptionFour.instance, "€30.00", 30_000_000),
            product("weekly_subscription", Option.OptionThree.instance, "€2.00", 2_000_000),
        ))
        val store = app.subscriptionRepository
        app.subscriptionRepository = object : SubscriptionRepository by store, SubscriptionPurchaseManager by store as SubscriptionPurchaseManager {
            override fun observeProducts() = products
        }
        val viewModel = ViewModelProvider(openPaywall())[HowItWorksViewModel::class.java]
        idle()
        assertEquals("€5.00" to "€30.00", viewModel.uiState.value.let { it.monthlyPrice to it.yearlyPrice })

        products.value = listOf(product("monthly_subscription", Option.OptionTwo.instance, "€6.00", 6_000_000))
        idle()

        assertEquals("€6.00" to "€30.00", viewModel.uiState.value.let { it.monthlyPrice to it.yearlyPrice })
        assertFalse(app.subscriptionRepository.isPremium())
    }
}
