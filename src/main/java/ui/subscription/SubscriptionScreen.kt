/*
 * Embeds a fragment-hosting layout in Compose. `LayoutContainerBinding` is inflated, and its
 * update block pushes `enabled`, `expanded` and `title` into the `BaseFragment` inside
 * `fragmentContainerView`.
 */
package ui.subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.account.ModuleType
import app.binding.LayoutContainerBinding
import app.ui.binding.BaseFragment

@Composable
fun SubscriptionScreen(
    enabled: Boolean = false,
    expanded: Boolean = true,
    title: String = ModuleType.DEFAULT.key,
) {
    AndroidViewBinding(
        factory = LayoutContainerBinding::inflate,
    ) {
        configureFragment(enabled, expanded, title, this)
    }
}

/**
 * Applies all three values in a fixed order on each update pass, even if only one of them changed.
 */
private fun configureFragment(
    enabled: Boolean,
    expanded: Boolean,
    title: String,
    it: LayoutContainerBinding,
) {
    val fragment = it.fragmentContainerView.getFragment<BaseFragment>()
    fragment.onEnabledChanged(enabled)
    fragment.onExpandedChanged(expanded)
    fragment.onTitleChanged(title)
}
