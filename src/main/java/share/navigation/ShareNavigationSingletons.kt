/*
 * Provides a shared composable destination body that shows the subscription screen using flags
 * taken from the Subscription route.
 */
package share.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import share.subscription.SubscriptionScreen

object ShareNavigationSingletons {
    /**
     * toRoute rebuilds the typed route from the back stack entry's arguments.
     */
    val contentLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        val route = backStackEntry.toRoute<ShareRoute.Subscription>()
        SubscriptionScreen(route.skipButton, route.backButton)
    }
}
