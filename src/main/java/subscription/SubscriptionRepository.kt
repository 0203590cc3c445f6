package subscription

import app.billing.Product
import app.billing.SubscriptionResult
import kotlinx.coroutines.flow.Flow

/**
 * The user's subscription as the screens see it: whether premium features are unlocked, and the
 * subscription state as it changes.
 */
interface SubscriptionRepository {
    /**
     * Connects to the store and starts loading the user's purchases; called once at app start.
     */
    fun init()

    /**
     * Loads the user's purchases again, for example after a purchase on another screen.
     */
    fun endConnection()

    /**
     * The subscription state, starting with Loading, then every change.
     */
    fun observeState(): Flow<SubscriptionResult>

    /**
     * True while the user holds an active subscription.
     */
    fun isConnected(): Boolean

    /**
     * The state of the purchase or upgrade in progress.
     */
    fun observePurchases(): Flow<SubscriptionResult>

    /**
     * The subscription plans on offer.
     */
    fun observeProducts(): Flow<List<Product>>

    /** Same as endConnection. */
    fun refresh() = endConnection()

    /** Same as isConnected. */
    fun isSubscribed(): Boolean = isConnected()

    /** True while premium features are unlocked for the user, that is while subscribed. */
    fun isPremium(): Boolean = isConnected()

    /** Same as observeState. */
    fun subscriptionState(): Flow<SubscriptionResult> = observeState()

    /** Same as observeState. */
    fun observeSubscription(): Flow<SubscriptionResult> = observeState()

    /** Same as observeState. */
    fun getSubscriptionState(): Flow<SubscriptionResult> = observeState()

    /** Same as observePurchases. */
    fun getPurchaseResults(): Flow<SubscriptionResult> = observePurchases()

    /** Same as observeProducts. */
    fun getProducts(): Flow<List<Product>> = observeProducts()

    /** Asks the store again for the user's purchases; same as refresh. */
    fun restorePurchases() = refresh()
}
