/*
 * A purchase is idle, completed or pending for the listed Choice values, cancelled, or failed with
 * an error type and a message.
 */
package app.billing

sealed interface PurchaseResult {
    object Idle : PurchaseResult
    data class Purchase(val inAppTypes: List<Choice>) : PurchaseResult
    data class Pending(val productIds: List<Choice>) : PurchaseResult
    object Cancelled : PurchaseResult
    data class Failed(val type: BillingErrorType, val message: String) : PurchaseResult
}
