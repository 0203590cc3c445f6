/*
 * Outcomes of topic subscribe or unsubscribe calls: success, or an error message.
 */
package app.messaging2

sealed class SubscriptionResult {
    data class Error(val message: String?) : SubscriptionResult()

    object Subscribed : SubscriptionResult()
    object Unsubscribed : SubscriptionResult()
}
