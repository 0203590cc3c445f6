/*
 * A navigation content lambda that decodes a back stack entry's arguments into a
 * Route.Subscription and shows SubscriptionScreen with its skip and back flags.
 */
package app.ui.navigation

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import ui.subscription.SubscriptionScreen

object NavigationContent {

    val contentLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        val args = entry.arguments ?: Bundle()
        val destination = Route.Subscription.serializer().decodeArguments(
            args,
            entry.destination.arguments.mapValues { it.value.type },
        )
        SubscriptionScreen(destination.skipButton, destination.backButton)
    }
}
