/*
 * Navigates a NavScope to a route, first calling navigateUp when the destination's popup flag asks
 * for it.
 */
package app.profile.ui

import app.navigation.scope.NavScope
import app.navigation3.NavigationDestination

fun NavScope.navigateToDestination(destination: NavigationDestination) {
    navigateToRoute(
        route = destination.direction.route,
        popup = destination.popup
    )
}

fun NavScope.navigateToRoute(route: String, popup: Boolean) {
    if (popup) {
        navigateUp()
    }
    navigate(route)
}
