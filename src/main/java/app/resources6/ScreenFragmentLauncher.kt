/*
 * Builds a SubscriptionFragment from a screen configuration and puts it into the given container
 * view with one fragment transaction. The container id, the three button flags and the module name
 * go into the fragment's argument bundle under the companion keys. Whether the change can be
 * undone with back navigation depends on the configuration.
 */
package app.resources6

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui.fragment.FragmentAttacher
import app.ui.config.SubscriptionScreenConfiguration
import app.ui.module.SubscriptionFragment

class ScreenFragmentLauncher : FragmentAttacher {

    override fun attachFragment(
        fragmentManager: FragmentManager,
        container: View,
        configuration: SubscriptionScreenConfiguration,
    ) {
        val args = Bundle().apply {
            // The same container id is also used below as the replace target, so the argument and
            // the actual host view always match.
            putInt(ARGS_PARENT_CONTAINER, container.id)
            putBoolean(PARAM_SHOW_SKIP_BTN, configuration.showSkipButton)
            putBoolean(PARAM_SHOW_CROSS_BTN, configuration.showCrossButton)
            putBoolean(PARAM_SHOW_BACK_BTN, configuration.showBackButton)
            putString(PARAM_MODULE_NAME, configuration.moduleName)
        }
        val fragment = SubscriptionFragment().apply {
            arguments = args
        }

        val transaction = fragmentManager.beginTransaction()
        // replace removes whatever fragment already sits in the container before adding this one.
        // The qualified class name becomes the tag, so findFragmentByTag with that name locates
        // it.
        transaction.replace(container.id, fragment, SubscriptionFragment::class.qualifiedName)
        // The back stack entry is added only when addToBackStack is set; back then restores the
        // previous fragment. The same name labels the entry.
        if (configuration.addToBackStack) {
            transaction.addToBackStack(SubscriptionFragment::class.qualifiedName)
        }
        // commit schedules the transaction instead of running it at once, and it throws if the
        // host's state has already been saved.
        transaction.commit()
    }

    companion object {
        const val ARGS_PARENT_CONTAINER = "parent_container"
        const val PARAM_SHOW_SKIP_BTN = "show_skip_button"
        const val PARAM_SHOW_CROSS_BTN = "show_cross_button"
        const val PARAM_SHOW_BACK_BTN = "show_back_button"
        const val PARAM_MODULE_NAME = "module_name"
    }
}
