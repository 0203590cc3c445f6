package subscription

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
    fun refresh()

    /**
     * True while the user holds an active subscription.
     */
    fun isSubscribed(): Boolean

    /**
     * True while premium features are unlocked for the user.
     */
    fun isPremium(): Boolean

    /**
     * The subscription state, starting with Loading, then every change.
     */
    fun subscriptionState(): Flow<SubscriptionResult>

    /**
     * Same as subscriptionState.
     */
    fun observeSubscription(): Flow<SubscriptionResult>
}
