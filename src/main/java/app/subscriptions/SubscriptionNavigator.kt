/*
 * Opens subscription screens by one of two paths. openScreen leaves the app with an ACTION_VIEW
 * intent to the Play Store subscriptions page, narrowed to one product when an id is given.
 * openScreenWithOptions shows ActiveSubscriptionFragment in the given container and passes its
 * button flags and module name as arguments. It first removes any subscription or trial fragments.
 */
package app.subscriptions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.hilt.SubscriptionTrialFragment
import app.ui.module.SubscriptionFragment
import com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionFragment

class SubscriptionNavigator : ScreenNavigator {
    override fun openScreen(
        activity: FragmentActivity,
        productId: String?
    ) {
        // The product id fills the first %s and the package name the second. A null id drops both
        // query parameters.
        val url = if (productId != null) {
            "https://play.google.com/store/account/subscriptions?product=%s&package=%s".format(
                productId,
                activity.packageName
            )
        } else {
            "https://play.google.com/store/account/subscriptions"
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // If no activity can handle the intent, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        activity.startActivity(intent)
    }

    override fun openScreenWithOptions(
        fragmentManager: FragmentManager,
        containerViewId: Int,
        showBackButton: Boolean,
        showSkipButton: Boolean,
        moduleName: String
    ) {
        val fragment = ActiveSubscriptionFragment()
        val bundle = Bundle()
        bundle.putBoolean(
            "show_back_button",
            showBackButton
        )
        bundle.putBoolean(
            "show_skip_button",
            showSkipButton
        )
        bundle.putString(
            "module_name",
            moduleName
        )
        fragment.arguments = bundle
        val transaction = fragmentManager.beginTransaction()
        val fragments = fragmentManager.fragments
        // The removals join the same transaction, so they take effect together with the replace on
        // commit.
        for (frag in fragments) {
            if (frag is SubscriptionFragment || frag is SubscriptionTrialFragment)
                transaction.remove(frag)
        }
        // The pop is queued before the transaction is committed, so it runs first.
        fragmentManager.popBackStack()
        // Tagging the fragment with its qualified class name lets findFragmentByTag find it later.
        transaction.replace(
            containerViewId,
            fragment,
            ActiveSubscriptionFragment::class.qualifiedName
        )
        // A plain commit throws IllegalStateException if the activity has already saved its state.
        transaction.commit()
    }

    companion object
}
