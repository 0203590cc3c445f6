/*
 * Embeds a view-binding layout in Compose and forwards the enabled, expanded and title arguments
 * to the fragment held in its container view.
 */
package subscriptionui

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.ui.binding.BaseFragment
import databinding.LayoutContainerBinding
import app.account.ModuleType

@Composable
fun SubscriptionScreen(
    enabled: Boolean = false,
    expanded: Boolean = true,
    title: String = ModuleType.CONTACT_CLEANER.key,
) {
    AndroidViewBinding(
        factory = LayoutContainerBinding::inflate,
        update = {
            with(fragmentContainerView.getFragment<BaseFragment>()) {
                // The three setters are always called in this order, even when only one value
                // changed.
                onEnabledChanged(enabled)
                onExpandedChanged(expanded)
                onTitleChanged(title)
            }
        }
    )
}
