/*
 * Adapts BillingClientLifecycle to the AdsManager interface, keeping no state of its own: each
 * override forwards to a single lifecycle call. getConfig is the only method that reshapes data,
 * turning queried product details into app.billing.Product lists through PlanMapper.
 */
package app.ads

import android.app.Activity
import app.billing.PurchasingProduct
import app.billing3.BillingClientLifecycle
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BillingFacadeImpl(private val billingClientLifecycle: BillingClientLifecycle): AdsManager {

    override fun init() = billingClientLifecycle.init()
    override fun prepare() = billingClientLifecycle.endConnection()
    override fun isLoaded(): Boolean = billingClientLifecycle.isReady()
    /**
     * The map runs on every emission, so each new product-details list from the lifecycle is
     * mapped again; nothing is cached here.
     */
    override fun getConfig(): Flow<List<app.billing.Product>> = billingClientLifecycle.queryProductDetails().map {
            PlanMapper.toSubscriptionProducts(it)
        }
    override fun getState() = billingClientLifecycle.queryPurchases()
    override fun getEvents() = billingClientLifecycle.queryPurchaseHistory()

    override fun show(
        activity: Activity,
        purchasingProduct: PurchasingProduct
    ) {
        billingClientLifecycle.launchBillingFlow2(
            activity,
            purchasingProduct
        )
    }

    override fun showFor(
        activity: Activity,
        oldPurchaseToken: String,
        purchasingProduct: PurchasingProduct
    ) {
        billingClientLifecycle.launchSubscriptionFlow(activity, oldPurchaseToken, purchasingProduct)
    }

}
