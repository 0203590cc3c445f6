/*
 * Converts Play Billing subscription details into app Product objects: the product id picks the
 * Option and the subscription flag, and each subscription offer becomes a Plan priced by its
 * cheapest pricing phase. Only the three listed product ids are accepted, and any other id throws
 * IllegalArgumentException. A product with null subscription offer details fails in
 * requireNotNull. PlanMapper exposes the list conversion as an object method.
 */
package app.ads

import app.billing.Option
import app.billing.Product
import com.android.billingclient.api.ProductDetails

internal fun toProduct(subscription: ProductDetails): Product {
    return Product(
        id = subscription.productId,
        type = subscription.productId.toPlan(),
        autoRenewable = subscription.productId.isSubscription,
        plans = requireNotNull(subscription.subscriptionOfferDetails).toPlansList()
    )
}

private fun ProductDetails.PricingPhase.toPrice() = Product.Price(
    currencyCode = this.priceCurrencyCode,
    amount = priceAmountMicros,
    formattedPrice = this.formattedPrice
)

private fun List<ProductDetails.SubscriptionOfferDetails>.toPlansList() = this.map { offerDetails ->
    Product.Plan(
        token = offerDetails.offerToken,
        price = offerDetails.pricingPhases.pricingPhaseList.minBy { priceDetails -> priceDetails.priceAmountMicros }.toPrice()
    )
}

internal fun List<ProductDetails>.toSubscriptionProducts() = this.map { product -> toProduct(product) }

/**
 * This getter never returns false, because any id outside the three listed throws instead.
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
        "weekly_subscription" -> Option.OptionThree.instance
        "monthly_subscription" -> Option.OptionTwo.instance
        "annual_subscription" -> Option.OptionFour.instance
        else -> throw IllegalArgumentException("$this doesn't support Plan")
    }

/** Turns the store's subscription product details into the app's products. */
object PlanMapper {
    fun toSubscriptionProducts(list: List<ProductDetails>): List<Product> = list.toSubscriptionProducts()
}
