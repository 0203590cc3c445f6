/*
 * Implements NavScope over a NavController bound to one back-stack entry. Direction navigation
 * goes through the shared default helper, which calls navigate here, so both paths share the
 * resumed check.
 */
package app.navigation.scope

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import app.navigation6.Labeled

class NavControllerScope(
    private val navController: NavController,
    private val backStackEntry: NavBackStackEntry
) : NavScope {
    override fun navigate(
        route: String,
        shouldCheckResumed: Boolean,
        builder: (NavOptionsBuilder) -> Unit
    ) {
        // Returns without navigating when the check is requested and the entry's lifecycle state
        // is anything but RESUMED.
        if (shouldCheckResumed && !isResumed()) return
        navController.navigate(route, builder)
    }

    override fun navigateTo(
        direction: Labeled,
        shouldCheckResumed: Boolean,
        builder: (NavOptionsBuilder) -> Unit
    ) {
        NavScope.NavScopeDefaults.navigateToDirection(
            this,
            direction,
            shouldCheckResumed,
            builder
        )
    }

    override fun navigateUp(): Boolean = navController.navigateUp()
    override fun popBackStack(): Boolean = navController.popBackStack()
    fun isResumed(): Boolean {
        return backStackEntry.lifecycle.currentState == Lifecycle.State.RESUMED
    }
}
