package purchase

import android.app.Activity
import app.billing.PurchasingProduct

/**
 * Starts the store's purchase screen for a subscription plan, either as a new purchase or as an
 * upgrade that replaces the purchase with oldPurchaseToken. The result arrives through the
 * subscription repository, not from these calls.
 */
interface SubscriptionPurchaseManager {
    fun launchPurchaseFlow(activity: Activity, purchasingProduct: PurchasingProduct)

    fun launchUpgradeFlow(
        activity: Activity,
        oldPurchaseToken: String,
        purchasingProduct: PurchasingProduct,
    )

    /**
     * Same as launchPurchaseFlow.
     */
    fun launchPurchase(activity: Activity, purchasingProduct: PurchasingProduct) =
        launchPurchaseFlow(activity, purchasingProduct)

    /**
     * Same as launchUpgradeFlow.
     */
    fun launchPurchase(
        activity: Activity,
        oldPurchaseToken: String,
        purchasingProduct: PurchasingProduct,
    ) = launchUpgradeFlow(activity, oldPurchaseToken, purchasingProduct)

    /**
     * Same as launchPurchaseFlow.
     */
    fun purchase(activity: Activity, purchasingProduct: PurchasingProduct) =
        launchPurchaseFlow(activity, purchasingProduct)

    /**
     * Same as launchUpgradeFlow.
     */
    fun purchase(activity: Activity, oldPurchaseToken: String, purchasingProduct: PurchasingProduct) =
        launchUpgradeFlow(activity, oldPurchaseToken, purchasingProduct)

    /**
     * Same as launchPurchaseFlow.
     */
    fun startPurchase(activity: Activity, purchasingProduct: PurchasingProduct) =
        launchPurchaseFlow(activity, purchasingProduct)
}
