/*
 * Hosts a fragment inside Compose and forwards the enabled, expanded and title arguments to it.
 */
package subscription.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.account.ModuleType
import app.ui.binding.BaseFragment
import com.zalrozo.beam.subscription.ui.bridge.databinding.LayoutContainerBinding

@Composable
fun SubscriptionScreen(
    enabled: Boolean = false,
    expanded: Boolean = true,
    title: String = ModuleType.CLONE.key,
) {
    AndroidViewBinding(
        factory = LayoutContainerBinding::inflate,
    ) {
        // This block runs after inflation and again on recomposition, so each pass pushes the
        // current values into the hosted fragment.
        val fragment = fragmentContainerView.getFragment<BaseFragment>()
        fragment.onEnabledChanged(enabled)
        fragment.onExpandedChanged(expanded)
        fragment.onTitleChanged(title)
    }
}
