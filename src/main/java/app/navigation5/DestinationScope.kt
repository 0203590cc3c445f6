/*
 * Destination scope for animated destinations. It stores the screen, back stack entry, controller
 * and dependency builder that DestinationScopeBase reads. All AnimatedVisibilityScope members are
 * delegated to the scope passed in.
 */
package app.navigation5

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.navigation.scope.DependencyContainer
import app.navigation6.Screen
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

class DestinationScope(
    override val destination: Screen,
    navBackStackEntry: NavBackStackEntry,
    override val navController: NavController,
    animatedVisibilityScope: AnimatedVisibilityScope,
    dependenciesContainerBuilder: @Composable DependencyContainer.() -> Unit
) : DestinationScopeBase(), DestinationInfo, AnimatedVisibilityScope by animatedVisibilityScope {
    /**
     * These constructor arguments become overrides because the base class's lazy dependencies and
     * buildDependencies read them.
     */
    override val backStackEntry: NavBackStackEntry = navBackStackEntry
    override val dependenciesBuilder: @Composable DependencyContainer.() -> Unit = dependenciesContainerBuilder
}
