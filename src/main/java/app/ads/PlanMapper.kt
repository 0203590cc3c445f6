package app.ads

import app.billing.Option
import app.billing.Product
import com.android.billingclient.api.ProductDetails

/**
 * Throws IllegalArgumentException for a product id other than the three subscription ids, or when
 * subscriptionOfferDetails is null.
 */
internal fun toProduct(subscription: ProductDetails): Product {
    return Product(
        id = subscription.productId,
        identifier = subscription.productId.toPlan(),
        isSubscription = subscription.productId.isSubscription,
        plans = requireNotNull(subscription.subscriptionOfferDetails).toPlansList()
    )
}

private fun ProductDetails.PricingPhase.toPrice() = Product.Price(
    currencyCode = this.priceCurrencyCode,
    amount = priceAmountMicros,
    value = this.formattedPrice
)

/**
 * Each offer becomes one plan priced at its cheapest phase. For example, a trial phase at 0 micros
 * wins over a 4990000-micro paid phase. An offer with no phases throws.
 */
private fun List<ProductDetails.SubscriptionOfferDetails>.toPlansList() = this.map { offerDetails ->
    Product.Plan(
        id = offerDetails.offerToken,
        price = offerDetails.pricingPhases.pricingPhaseList.minBy { priceDetails -> priceDetails.priceAmountMicros }.toPrice()
    )
}

/**
 * A single unsupported product makes the whole mapping throw.
 */
internal fun List<ProductDetails>.toSubscriptionProducts() = this.map { product -> toProduct(product) }

/**
 * Never returns false, because any other id throws instead.
 */
internal val String.isSubscription: Boolean
    get() = when (this) {
        "weekly_subscription",
        "monthly_subscription",
        "annual_subscription" -> true

        else -> throw IllegalArgumentException("$this doesn't support Plan")
    }

internal fun String.toPlan(): Option =
    when (this) {
        "weekly_subscription" -> Option.Weekly
        "monthly_subscription" -> Option.Monthly
        "annual_subscription" -> Option.Annual
        else -> throw IllegalArgumentException("$this doesn't support Plan")
    }
