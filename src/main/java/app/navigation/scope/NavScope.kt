/*
 * Defines screen navigation by raw route or by labelled direction. The default option builders
 * leave NavOptionsBuilder untouched. NavScopeDefaults holds the shared direction-to-route step
 * that implementations delegate to.
 */
package app.navigation.scope

import androidx.navigation.NavOptionsBuilder
import app.navigation6.Labeled

interface NavScope {
    fun navigate(
        route: String,
        shouldCheckResumed: Boolean = false,
        builder: (NavOptionsBuilder) -> Unit = NavScopeDefaults.RouteDefaultBuilder,
    )
    fun navigateTo(
        direction: Labeled,
        shouldCheckResumed: Boolean = false,
        builder: (NavOptionsBuilder) -> Unit = NavScopeDefaults.DirectionDefaultBuilder,
    )
    fun navigateUp(): Boolean
    fun popBackStack(): Boolean

    object NavScopeDefaults {
        fun navigateToDirection(
            scope: NavScope,
            direction: Labeled,
            shouldCheckResumed: Boolean,
            builder: (NavOptionsBuilder) -> Unit
        ) {
            // The direction's label is used as the route string, so a direction goes exactly where
            // a route with that label would.
            scope.navigate(direction.getLabel(), shouldCheckResumed, builder)
        }

        object RouteDefaultBuilder : (NavOptionsBuilder) -> Unit {
            override fun invoke(options: NavOptionsBuilder) {
            }
        }

        object DirectionDefaultBuilder : (NavOptionsBuilder) -> Unit {
            override fun invoke(options: NavOptionsBuilder) {
            }
        }
    }
}
