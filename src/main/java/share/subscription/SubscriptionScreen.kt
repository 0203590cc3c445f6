package share.subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.account.ModuleType
import app.ui.binding.BaseFragment
import app.binding.FragmentContainerBinding as LayoutContainerBinding

/** The share module's paywall: the shared subscription fragment, told the skip/back buttons and the module. */
@Composable
fun SubscriptionScreen(
    enabled: Boolean = false,
    expanded: Boolean = true,
    title: String = ModuleType.SHARE.key,
) {
    AndroidViewBinding(factory = LayoutContainerBinding::inflate) {
        val fragment = fragmentContainerView.getFragment<BaseFragment>()
        fragment.onEnabledChanged(enabled)
        fragment.onExpandedChanged(expanded)
        fragment.onTitleChanged(title)
    }
}
