/*
 * Holds one subscription option's display data; price, offer and priceWithoutOffer are nullable,
 * so any of them may be absent.
 */
package app.subscription.active

import app.billing.Option

data class SubscriptionDetail(
    val id: String,
    val title: String,
    val description: String,
    val type: Option,
    val autoRenewable: Boolean,
    val price: String?,
    val offer: String?,
    val priceWithoutOffer: String?
)
