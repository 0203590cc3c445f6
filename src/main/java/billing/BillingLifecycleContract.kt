package billing

import android.app.Activity
import app.billing.ProductQueryResult
import app.billing.PurchaseResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's connection to the store's billing service: the products on offer, purchase results
 * and starting a purchase.
 */
interface BillingLifecycleContract {

    /** The products on offer, as last queried. */
    val uiState: StateFlow<ProductQueryResult>

    /** Purchase results, each delivered once. */
    fun events(): Flow<PurchaseResult>

    val isReady: Boolean

    val isNotConnected: Boolean

    /** Connects to the billing service. */
    fun init()

    fun disconnect()

    /** Forgets the purchase just served: the next one counts as the user's own again. */
    fun clearPurchase()

    /** Starts the store's purchase screen for the product [id]. */
    fun launchPurchaseFlow(activity: Activity, id: String, isConsumable: Boolean)
}
