/*
 * Hosts a fragment container inside Compose and pushes the enabled, expanded and title arguments
 * into the hosted fragment whenever the update block runs.
 */
package app.subscription5

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.account.ModuleType
import app.binding.LayoutContainerBinding
import app.ui.binding.BaseFragment

@Composable
fun SubscriptionScreen(
    enabled: Boolean = false,
    expanded: Boolean = true,
    title: String = ModuleType.NETWORK.key
) {
    AndroidViewBinding(
        LayoutContainerBinding::inflate, update = {
            configureFragment(enabled, expanded, title, this)
        }
    )
}

internal fun configureFragment(
    enabled: Boolean,
    expanded: Boolean,
    title: String,
    it: LayoutContainerBinding
) {
    // The container must already hold a BaseFragment, and the three setters run in this order on
    // every update.
    val fragment = it.fragmentContainerView.getFragment<BaseFragment>()
    fragment.onEnabledChanged(enabled)
    fragment.onExpandedChanged(expanded)
    fragment.onTitleChanged(title)
}
