/*
 * Holds the content for the Subscription destination, which decodes the typed route from the back
 * stack entry and passes its two button flags to the screen.
 */
package app.destinations.results

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import app.ui.subscription.SubscriptionScreen
import app.destinations.results.BookmarkRoute.Subscription

object NavigationComposables {


    /**
     * The animated content scope is the receiver, the form a navigation graph destination's
     * content takes.
     */
    val contentLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        {  entry ->
            // Decodes the Subscription route from the back stack entry's arguments
            val route = entry.toRoute<Subscription>()
            SubscriptionScreen(route.skipButton, route.backButton)
        }

}
