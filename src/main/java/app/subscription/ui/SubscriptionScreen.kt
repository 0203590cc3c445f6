/*
 * Embeds a fragment-based layout in Compose through view binding and passes the three arguments to
 * the hosted fragment. isSubscribed goes to onEnabledChanged, darkTheme to onExpandedChanged and
 * featureFlag to onTitleChanged.
 */
package app.subscription.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.account.ModuleType
import app.binding.LayoutContainerBinding
import app.ui.binding.BaseFragment

@Composable
fun SubscriptionScreen(
    isSubscribed: Boolean = false,
    darkTheme: Boolean = false,
    featureFlag: String = ModuleType.DEFAULT.key,
) {
    // The factory inflates the layout once; update runs after inflation and again on
    // recompositions, so the fragment is called each time.
    AndroidViewBinding(
        factory = LayoutContainerBinding::inflate,
        update = {
            bindView(isSubscribed, darkTheme, featureFlag)
        },
    )
}

private fun LayoutContainerBinding.bindView(
    isSubscribed: Boolean,
    darkTheme: Boolean,
    featureFlag: String,
) {
    // The fragment in the container is fetched and cast to BaseFragment.
    val fragment = fragmentContainerView.getFragment<BaseFragment>()
    fragment.onEnabledChanged(isSubscribed)
    fragment.onExpandedChanged(darkTheme)
    fragment.onTitleChanged(featureFlag)
}
