/*
 * Embeds an XML fragment container in Compose and passes the enabled, expanded and title values to
 * the fragment it hosts. AndroidViewBinding runs its update block after inflation and again on
 * recomposition, so every change reaches the fragment.
 */
package app.ui.subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.binding.FragmentContainerBinding
import app.ui.binding.BaseFragment
import app.account.ModuleType

@Composable
fun SubscriptionScreen(
    enabled: Boolean = false,
    expanded: Boolean = true,
    title: String = ModuleType.BOOKMARKS.key,
) {
    AndroidViewBinding(FragmentContainerBinding::inflate) {
        bindFragment(enabled, expanded, title, this)
    }
}

private fun bindFragment(
    enabled: Boolean,
    expanded: Boolean,
    title: String,
    binding: FragmentContainerBinding,
) {
    // The container must already hold a BaseFragment here.
    val fragment = binding.fragmentContainerView.getFragment<BaseFragment>()
    fragment.onEnabledChanged(enabled)
    fragment.onExpandedChanged(expanded)
    fragment.onTitleChanged(title)
}
