/*
 * Records one purchase: id, acknowledgement and renewal flags, token, time, payload, Option type
 * and purchase state.
 */
package app.billing

data class SubscriptionInfo(
    val id: String,
    val acknowledged: Boolean,
    val autoRenewing: Boolean,
    val purchaseToken: String,
    val purchaseTime: Long,
    val payload: String,
    val type: Option,
    val purchaseState: PurchaseState
)
