package com.zalrozo.beam.dashboard.activities.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import app.subscription.ui.SubscriptionScreen

/**
 * A single shared lambda instance, so every reference gets the same value.
 */
internal object NavHostSingletons {
    // Decodes the route from the back stack entry's arguments and shows its screen
    val appNavHostContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        entry.toRoute<TopLevelDestination.Account>().apply {
            // The route's skipButton becomes the subscribe callback.
            SubscriptionScreen(
                backButton = backButton,
                onSubscribe = skipButton
            )
        }
    }
}
