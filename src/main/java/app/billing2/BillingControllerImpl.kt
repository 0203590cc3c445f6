/*
 * Adapts the BillingController interface onto an injected AdsManager and forwards every call with
 * no logic of its own. The lifecycle calls map init to init and disconnect to prepare. The query
 * methods return AdsManager's events, isLoaded, state and config members unchanged. Purchase and
 * upgrade launches go to show and showFor, passing the activity and product straight through.
 */
package app.billing2

import android.app.Activity
import app.ads.AdsManager
import app.billing.PurchasingProduct

class BillingControllerImpl(
    private val billingClientInteractor: AdsManager
) : BillingController {

    override fun init() {
        billingClientInteractor.init()
    }

    override fun disconnect() {
        billingClientInteractor.prepare()
    }

    override fun purchaseUpdates() = billingClientInteractor.events

    override fun isConnected() = billingClientInteractor.isLoaded

    override fun productDetails() = billingClientInteractor.state

    override fun purchaseHistory() = billingClientInteractor.config

    override fun launchPurchase(activity: Activity, purchasingProduct: PurchasingProduct) {
        billingClientInteractor.show(activity, purchasingProduct)
    }

    override fun launchUpgrade(activity: Activity, oldPurchaseToken: String, purchasingProduct: PurchasingProduct) {
        billingClientInteractor.showFor(activity, oldPurchaseToken, purchasingProduct)
    }

}
