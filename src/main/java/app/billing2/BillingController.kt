package app.billing2

import android.app.Activity
import app.billing.Product
import app.billing.PurchasingProduct
import app.billing.SubscriptionResult
import kotlinx.coroutines.flow.Flow

/**
 * The subscription side of the store: connection, the user's subscription state, the state of a
 * purchase in progress, the plans on offer, and starting a purchase or an upgrade.
 */
interface BillingController {
    fun init()

    fun disconnect()

    /** The state of the purchase or upgrade in progress. */
    fun purchaseUpdates(): Flow<SubscriptionResult>

    /** True while the user holds an active subscription. */
    fun isConnected(): Boolean

    /** The user's subscription state. */
    fun productDetails(): Flow<SubscriptionResult>

    /** The subscription plans on offer. */
    fun purchaseHistory(): Flow<List<Product>>

    fun launchPurchase(activity: Activity, purchasingProduct: PurchasingProduct)

    fun launchUpgrade(activity: Activity, oldPurchaseToken: String, purchasingProduct: PurchasingProduct)

    /** Same as disconnect. */
    fun endConnection() = disconnect()

    /** Same as productDetails. */
    fun observeState() = productDetails()

    /** Same as purchaseUpdates. */
    fun observePurchases() = purchaseUpdates()

    /** Same as purchaseHistory. */
    fun observeProducts() = purchaseHistory()

    /** Same as launchPurchase. */
    fun launchPurchaseFlow(activity: Activity, purchasingProduct: PurchasingProduct) =
        launchPurchase(activity, purchasingProduct)

    /** Same as launchUpgrade. */
    fun launchUpgradeFlow(activity: Activity, oldPurchaseToken: String, purchasingProduct: PurchasingProduct) =
        launchUpgrade(activity, oldPurchaseToken, purchasingProduct)
}
