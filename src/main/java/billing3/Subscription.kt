/*
 * Immutable record of one subscription purchase: token, time, state and renewal flags, plus
 * nullable price text and discount.
 */
package billing3

import app.billing.Option
import app.billing.PurchaseState

data class Subscription(
    val id: String,
    val acknowledged: Boolean,
    val autoRenewing: Boolean,
    val purchaseToken: String,
    val purchaseTime: Long,
    val type: Option,
    val purchaseState: PurchaseState,
    val formattedPrice: String?,
    val discount: Int?
)
