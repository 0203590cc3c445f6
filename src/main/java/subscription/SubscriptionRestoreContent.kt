package subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.binding.FragmentContainerBinding
import app.ui.binding.BaseFragment

/**
 * The paywall opened from the backup menu: the fragment container's bridge fragment, handed the
 * skip, back and close buttons' flags and then the module it is opened for.
 */
@Composable
fun SubscriptionRestoreContent(skipButton: Boolean, backButton: Boolean, showCrossIcon: Boolean, module: String) {
    AndroidViewBinding(FragmentContainerBinding::inflate) {
        fragmentContainerView.getFragment<BaseFragment>().apply {
            onExpandedChanged(skipButton)
            onEnabledChanged(backButton)
            onSelectedChanged(showCrossIcon)
            onTitleChanged(module)
        }
    }
}
