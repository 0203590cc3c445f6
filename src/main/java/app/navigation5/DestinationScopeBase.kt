/*
 * Shared behaviour for destination scopes. Subclasses supply the screen, back stack entry,
 * controller and a composable dependency builder. From these, the base class restores dependencies
 * from the entry, keeps a remembered DependencyContainer filled by the builder, and makes a
 * NavControllerScope. buildDependencies uses remember, so it must be called from composition.
 */
package app.navigation5

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.navigation.scope.DependencyContainer
import app.navigation.scope.NavControllerScope
import app.navigation.scope.NavScope
import app.navigation.scope.ScopeHolder
import app.navigation6.Screen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

abstract class DestinationScopeBase : DestinationScopeContract {
    abstract val dependenciesBuilder: @Composable DependencyContainer.() -> Unit

    // Read from the back stack entry's arguments on first access only
    override val dependencies: Any? by lazy(LazyThreadSafetyMode.NONE) {
        // NONE mode uses no locking, so the first access must not race across threads. Later reads
        // return the cached result, even when it is null.
        destination.restore(backStackEntry.c())
    }

    @Composable
    override fun buildDependencies(): ScopeHolder {
        // A new container is created only when backStackEntry changes. Recompositions with the
        // same entry reuse the existing container.
        val dependencyContainer = remember(backStackEntry) { DependencyContainer(this) }
        // The builder runs again on every composition of this call, each time against the
        // remembered container.
        dependenciesBuilder(dependencyContainer)
        return dependencyContainer
    }

    override fun buildScope(): NavScope {
        // Not cached, so each call returns a new NavControllerScope.
        return NavControllerScope(navController, backStackEntry)
    }

    /**
     * Same as DestinationScope, but without AnimatedVisibilityScope delegation.
     */
    class SimpleDestinationScope(
        override val destination: Screen,
        navBackStackEntry: NavBackStackEntry,
        override val navController: NavController,
        dependenciesContainerBuilder: @Composable DependencyContainer.() -> Unit
    ) : DestinationScopeBase() {
        override val backStackEntry: NavBackStackEntry = navBackStackEntry
        override val dependenciesBuilder: @Composable DependencyContainer.() -> Unit = dependenciesContainerBuilder
    }
}
