package subscription.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.account.ModuleType

/** Opens the store's subscription page and puts the active-subscription screen in a paywall's container. */
interface SubscriptionNavigator {

    fun openSubscriptions(activity: FragmentActivity, productId: String?)

    fun showSubscriptionScreen(
        fragmentManager: FragmentManager,
        containerId: Int,
        showBack: Boolean = true,
        showSkip: Boolean = true,
        showCross: Boolean = false,
        planKey: String = ModuleType.DEFAULT.key,
    )
}
