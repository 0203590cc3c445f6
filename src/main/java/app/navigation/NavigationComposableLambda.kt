package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import subscriptionui.SubscriptionScreen

@Suppress("UNUSED")
object NavigationComposableLambda {
    /**
     * Only meant for entries whose destination is a SubscriptionRoute.
     */
    @Composable
    fun AnimatedContentScope.renderContent(navBackStackEntry: NavBackStackEntry) {
        // Decodes the entry's arguments (or an empty bundle) with the destination's argument types
        val arg = navBackStackEntry.toRoute<SubscriptionRoute>()

        // The arguments go in as skipButton then backButton, the reverse of the route's
        // declaration order.
        SubscriptionScreen(arg.skipButton, arg.backButton)
    }
}
