/*
 * Registers composable content for a screen on a ComposableRegistry. It first checks that the
 * registry uses the default engine and that the screen has a fade transition; if either check
 * fails, it throws IllegalStateException.
 */
package app.navigation4

import androidx.compose.runtime.Composable
import app.navigation5.DestinationScope
import app.navigation6.EngineType
import app.navigation6.Screen
import app.navigation6.Transition

public fun ComposableRegistry.composable(
    destination: Screen,
    content: @Composable DestinationScope.() -> Unit,
) {
    check(engineType == EngineType.DEFAULT) {
        "'composable' can only be called with a 'NavHostEngine'"
    }
    check(destination.transition is Transition.FadeTransition) {
        "'composable' can only be called for a destination of style 'Animated' or 'Default'"
    }

    register(
        lambda = DestinationContent.Normal(
            content = content
        ),
        destination = destination,
    )
}
