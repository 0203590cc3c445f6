package app.nav.common

import app.navigation.scope.NavScope
import app.ui2.Destination

/**
 * Going up must run before navigate. In the reverse order it would leave the route that was just
 * opened.
 */
fun NavScope.navigateToRoute(route: String, isPopup: Boolean) {
    if (isPopup) navigateUp()
    navigate(route)
}

fun NavScope.navigateToDestination(destination: Destination) = navigateToRoute(
    route = destination.direction.getLabel(),
    isPopup = destination.popup
)
