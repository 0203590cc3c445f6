/*
 * Gives a navigation graph one content lambda for the subscription destination: getContent returns
 * it, and the lambda decodes the back stack entry's arguments into CloneRoute.Subscription and
 * passes skipButton and backButton to SubscriptionScreen.
 */
package app.clone.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import subscription.ui.SubscriptionScreen

// Destination content that shows the subscription screen for the decoded route
object CloneMainNavigationSingletons {
    fun getContent(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        return content
    }

    /**
     * Built once with the object, so each getContent call returns this same lambda.
     */
    private val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        CloneMainRouteContent.renderMainRoute(this, entry)
    }

    // Content for the subscription destination
    object CloneMainRouteContent {
        @Composable
        fun renderMainRoute(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            val route = entry.toRoute<CloneRoute.Subscription>()
            SubscriptionScreen(route.skipButton, route.backButton)
        }
    }
}
