/*
 * Supplies the subscription destination's content lambda: getContent hands back a single lambda
 * that turns the back stack entry into CloneRoute.Subscription through toRoute and shows
 * SubscriptionScreen with that route's skipButton and backButton.
 */
package app.clone.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import subscription.ui.SubscriptionScreen

// Destination content that shows the subscription screen for the decoded route
object CloneTransferNavigationSingletons {
    fun getContent(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        return content
    }

    private val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        CloneTransferRouteContent.renderTransferRoute(this, entry)
    }

    // Content for the subscription destination
    object CloneTransferRouteContent {
        @Composable
        fun renderTransferRoute(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            // toRoute decodes the entry's saved arguments, so the entry must belong to a
            // destination registered for CloneRoute.Subscription.
            val route = entry.toRoute<CloneRoute.Subscription>()
            SubscriptionScreen(route.skipButton, route.backButton)
        }
    }
}
