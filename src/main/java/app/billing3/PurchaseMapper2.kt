/*
 * Converts a Play Billing Purchase into the app's SubscriptionInfo, using the first product id for
 * both the id and the plan option. map passes the state to mapPurchaseState and the product id to
 * mapProductType, so map throws for any product id that mapProductType does not list.
 */
package app.billing3

import app.billing.Option
import app.billing.PurchaseState
import app.billing.SubscriptionInfo
import com.android.billingclient.api.Purchase

class PurchaseMapper2: PurchaseMapper {

    override fun map(purchase: Purchase): SubscriptionInfo {
        // products.first() throws NoSuchElementException if the purchase lists no products.
        return SubscriptionInfo(
            id = purchase.products.first(),
            acknowledged = purchase.isAcknowledged,
            autoRenewing = purchase.isAutoRenewing,
            purchaseToken = purchase.purchaseToken,
            purchaseTime = purchase.purchaseTime,
            payload = purchase.originalJson,
            type = mapProductType(purchase.products.first()),
            purchaseState = mapPurchaseState(purchase.purchaseState)
        )
    }

    fun mapPurchaseState(state: Int): PurchaseState {
        return when (state) {
            Purchase.PurchaseState.PURCHASED -> PurchaseState.PURCHASED
            // A pending purchase maps to UNKNOWN, the same as any unlisted state.
            Purchase.PurchaseState.PENDING -> PurchaseState.UNKNOWN
            else -> PurchaseState.UNKNOWN
        }
    }

    fun mapProductType(productId: String): Option {
        return when (productId) {
            "monthly_subscription" -> Option.OptionTwo.instance
            "annual_subscription" -> Option.OptionFour.instance
            "weekly_subscription" -> Option.OptionThree.instance
            else -> throw IllegalArgumentException("$productId Unknown product purchase id")
        }
    }
}
