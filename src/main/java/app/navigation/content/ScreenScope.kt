package app.navigation.content

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.navigation.scope.NavScope
import app.navigation.scope.ScopeHolder

/**
 * What a destination's Content() runs in: its typed navigation arguments, its back stack entry,
 * the navigator, and the dependencies given to the destination.
 */
interface ScreenScope<T> {
    /**
     * The destination's arguments, read from the back stack entry.
     */
    val navArgs: T

    val navBackStackEntry: NavBackStackEntry

    val navigator: NavScope

    /**
     * The holder of the dependencies given to this destination; DependencyContainer is the
     * implementation.
     */
    @Composable
    fun buildDependencies(): ScopeHolder
}
