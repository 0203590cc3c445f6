/*
 * Immutable holder for the subscription prices, expiry and storage text.
 */
package app.subscription

data class ViewState(
    val yearlyPrice: String = "",
    val monthlyPrice: String = "",
    val subscriptionExpiryInfo: String = "",
    val totalPurchasedStorage: String = ""
)
