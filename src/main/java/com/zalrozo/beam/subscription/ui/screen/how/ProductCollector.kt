/*
 * Turns each product list from the repository into the monthly and annual price strings, then
 * writes them into the view model's uiState. It maps the list, keeps only the two wanted ids, and
 * picks out one price for each.
 */
package com.zalrozo.beam.subscription.ui.screen.how

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.ui.config.SubscriptionProduct
import app.billing.Product

// Takes the monthly and annual prices from the loaded products; a missing one keeps the previous value.
internal class ProductCollector(private val viewModel: HowItWorksViewModel) : FlowCollector<List<Product>> {
    /**
     * Delegates directly and never suspends, so each emission is handled fully before collection
     * continues.
     */
    override suspend fun emit(value: List<Product>) = onProductsLoaded(value)

    private fun onProductsLoaded(subscriptionProducts: List<Product>) {
        with(viewModel) {
            var monthlyPrice: String? = null
            var yearlyPrice: String? = null
            val desiredIds = listOf(
                "monthly_subscription", "annual_subscription"
            )
            val products = subscriptionProductMapper.map(subscriptionProducts).filterByIds(desiredIds)

            // If an id appears more than once, the last matching product sets the price.
            products.forEach {
                when (it.id) {
                    "annual_subscription" -> yearlyPrice = it.basePlan.price.formattedPrice

                    "monthly_subscription" -> monthlyPrice = it.basePlan.price.formattedPrice
                }
            }
            // For example, a list holding only the annual product sets yearlyPrice and leaves the
            // earlier monthlyPrice as it was.
            uiState.update {
                it.copy(
                    monthlyPrice = monthlyPrice ?: it.monthlyPrice,
                    yearlyPrice = yearlyPrice ?: it.yearlyPrice,
                )
            }
        }
    }
}
