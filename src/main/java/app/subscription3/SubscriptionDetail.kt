/*
 * Describes one subscription option. The three price-related fields are nullable and may be
 * absent.
 */
package app.subscription3

import app.billing.Option

data class SubscriptionDetail(
    val id: String,
    val title: String,
    val description: String,
    val type: Option,
    val autoRenewable: Boolean,
    val price: String?,
    val offer: String?,
    val priceWithoutOffer: String?,
)
