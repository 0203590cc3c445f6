/*
 * Adapts one BillingController to both the SubscriptionRepository and SubscriptionPurchaseManager
 * interfaces. Every override forwards its call unchanged and keeps no state of its own. Callers
 * observe connection state, purchases and products through one interface and start purchase or
 * upgrade flows through the other.
 */
package billing2

import android.app.Activity
import app.billing.PurchasingProduct
import app.billing2.BillingController
import app.subscription.SubscriptionPurchaseManager
import app.subscription.SubscriptionRepository

/**
 * googlePlayManager is a public val, so other code can reach the controller directly.
 */
internal class GooglePlayBillingDelegate(
    val googlePlayManager: BillingController
) : SubscriptionRepository,
    SubscriptionPurchaseManager {

    override fun endConnection() {
        googlePlayManager.endConnection()
    }

    override fun observeState() = googlePlayManager.observeState()

    override fun isConnected() = googlePlayManager.isConnected()

    override fun observePurchases() =
        googlePlayManager.observePurchases()

    override fun observeProducts() =
        googlePlayManager.observeProducts()

    override fun launchPurchaseFlow(activity: Activity, purchasingProduct: PurchasingProduct) {
        googlePlayManager.launchPurchaseFlow(activity, purchasingProduct)
    }

    /**
     * The old purchase token goes to the controller untouched, alongside the new product.
     */
    override fun launchUpgradeFlow(
        activity: Activity,
        oldPurchaseToken: String,
        purchasingProduct: PurchasingProduct
    ) {
        googlePlayManager.launchUpgradeFlow(activity, oldPurchaseToken, purchasingProduct)
    }

    override fun init() {
        googlePlayManager.init()
    }
}
