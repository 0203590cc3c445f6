/*
 * Navigates to subscriptions in two ways: opening the store's subscription management page through
 * an ACTION_VIEW intent, or showing the active-subscription fragment in a given container. The
 * screen path passes the button flags and module name as fragment arguments under the companion's
 * keys. It then removes attached subscription and trial fragments, pops the back stack and
 * replaces the container content.
 */
package subscription.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionFragment
import app.state2.SubscriptionFragment
import app.subscription.trial.SubscriptionTrialFragment

class SubscriptionNavigatorImpl : SubscriptionNavigator {

    companion object {
        /**
         * Filled by openSubscriptions with the product id first, then the app package name.
         */
        private const val WEB_SUBS_DEEP_LINK = "https://play.google.com/store/account/subscriptions?product=%s&package=%s"
        /**
         * Holds the back-button flag key despite the constant's name.
         */
        const val SHOW_SUBSCRIPTION_SCREEN_KEY = "show_back_button"
        const val SHOW_SUBSCRIPTION_SKIP_BUTTON_KEY = "show_skip_button"
        const val SHOW_SUBSCRIPTION_CROSS_BUTTON_KEY = "show_cross_button"
        const val MODULE_NAME = "module_name"
    }

    override fun openSubscriptions(
        activity: FragmentActivity,
        productId: String?
    ) {
        // A null productId opens the general subscriptions page; product "pro" in package "a.b"
        // instead appends ?product=pro&package=a.b.
        val url = productId?.let {
            String.format(WEB_SUBS_DEEP_LINK, productId, activity.packageName)
        } ?: "https://play.google.com/store/account/subscriptions"
        activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        })
    }

    override fun showSubscriptionScreen(
        fragmentManager: FragmentManager,
        containerId: Int,
        showBackButton: Boolean,
        showSkipButton: Boolean,
        showCrossButton: Boolean,
        moduleName: String
    ) {
        val fragment = ActiveSubscriptionFragment()
        fragment.arguments = Bundle().apply {
            putBoolean(SHOW_SUBSCRIPTION_SCREEN_KEY, showBackButton)
            putBoolean(SHOW_SUBSCRIPTION_SKIP_BUTTON_KEY, showSkipButton)
            putBoolean(SHOW_SUBSCRIPTION_CROSS_BUTTON_KEY, showCrossButton)
            putString(MODULE_NAME, moduleName)
        }
        val transaction = fragmentManager.beginTransaction()

        // Existing subscription screens are handled in the same transaction
        val fragments = fragmentManager.fragments
        for (existingFragment in fragments) {
            // Both subscription fragment types are removed so neither stays attached beneath the
            // new screen.
            if (existingFragment is SubscriptionFragment
                || existingFragment is app.subscription.trial.SubscriptionTrialFragment
            ) {
                transaction.remove(existingFragment)
            }
        }
        // popBackStack only enqueues the pop, so it runs after this method returns rather than
        // inside the transaction.
        fragmentManager.popBackStack()
        transaction.replace(
            containerId,
            fragment,
            ActiveSubscriptionFragment::class.qualifiedName
        )
        // The transaction is never added to the back stack here, so back does not undo this
        // replace.
        transaction.commit()
    }
}
