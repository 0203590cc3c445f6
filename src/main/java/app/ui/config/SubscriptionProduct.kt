/*
 * Describes a subscription product: a required base plan, an optional trial plan, and prices in
 * both formatted text and numeric amount.
 */
package app.ui.config

import app.billing.Option

data class SubscriptionProduct(
    val id: String,
    val autoRenewable: Boolean,
    val type: Option,
    val discount: Int?,
    val basePlan: Plan,
    val trialPlan: Plan?,
) {

    data class Plan(
        val token: String,
        val price: Price
    )

    data class Price(
        val currencyCode: String,
        val formattedPrice: String,
        val amount: Float
    )
}
