/*
 * A subscription check is loading, subscribed with its purchase records, not subscribed, or failed
 * with a BillingErrorCode and an optional message.
 */
package app.billing

sealed interface SubscriptionResult {
    object Loading : SubscriptionResult
    data class Subscribed(
        val subscriptionInfo: List<SubscriptionInfo>,
    ) : SubscriptionResult

    object NotSubscribed : SubscriptionResult
    data class Failed(
        val subscriptionFailedReason: BillingErrorCode,
        val message: String?
    ) : SubscriptionResult
}
