/*
 * Puts a SubscriptionFragment into the given container view. It packs the screen configuration
 * flags into arguments, then replaces the container's contents in one fragment transaction. The
 * transaction is added to the back stack only when the configuration asks for it.
 */
package app.ui.panel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import app.state2.SubscriptionFragment
import app.ui.config.SubscriptionScreenConfiguration
import app.ui.fragment.FragmentInstaller

class ConfigurableFragmentHost : FragmentInstaller {

    override fun installFragment(
        fragmentManager: FragmentManager,
        container: View,
        configuration: SubscriptionScreenConfiguration,
    ) {
        val bundle = Bundle()
        // Passes the container's view id so the fragment can refer to its parent container.
        bundle.putInt("parent_container", container.id)
        bundle.putBoolean("show_skip_button", configuration.showSkipButton)
        bundle.putBoolean("show_cross_button", configuration.showCrossButton)
        bundle.putBoolean("show_back_button", configuration.showBackButton)
        bundle.putString("module_name", configuration.moduleName)

        // A new fragment instance is built on every call.
        val fragment = SubscriptionFragment().apply {
            arguments = bundle
        }

        fragmentManager.commit {
            // replace removes any fragment already in the container. The fully qualified class
            // name serves as the tag for later lookup.
            replace(container.id, fragment, SubscriptionFragment::class.qualifiedName)

            // Without the back stack entry, pressing back does not return to the earlier fragment.
            if (configuration.addToBackStack) {
                addToBackStack(SubscriptionFragment::class.qualifiedName)
            }
        }
    }

}
