/*
 * Closed set of states: Idle, Failed carrying a reason, or Subscribed carrying the purchase.
 */
package billing3

sealed interface SubscriptionState {

    object Idle : SubscriptionState

    data class Failed(
        val subscriptionFailedReason: FailureReason
    ) : SubscriptionState

    data class Subscribed(
        val subscription: Subscription
    ) : SubscriptionState
}
