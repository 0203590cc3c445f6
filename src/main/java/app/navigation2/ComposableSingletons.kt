/*
 * Holds a composable destination body that decodes the back stack entry's arguments into a
 * Route.Subscription and hands its two flags to SubscriptionScreen.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import app.subscription5.SubscriptionScreen

internal object ComposableSingletons {
    /**
     * Arguments are passed by position, skipButton first and backButton second.
     */
    val Route: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        entry.toRoute<Route.Subscription>()
            .let { route ->
                SubscriptionScreen(route.skipButton, route.backButton)
            }
    }
}
