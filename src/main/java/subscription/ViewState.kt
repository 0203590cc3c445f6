/*
 * Holds subscription prices, expiry info and purchased storage as strings, each defaulting to
 * empty.
 */
package subscription

data class ViewState(
    val yearlyPrice: String = "",
    val monthlyPrice: String = "",
    val subscriptionExpiryInfo: String = "",
    val totalPurchasedStorage: String = ""
)
