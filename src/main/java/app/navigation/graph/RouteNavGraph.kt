/*
 * Describes one navigation graph through the Destination interface: its route as the label, its
 * start destination as the navigator, its member destinations keyed by label, and its nested
 * graphs as items.
 */
package app.navigation.graph

import destinations3.StateOwner
import app.navigation6.Destination
import app.navigation6.Titled

data class RouteNavGraph(
    private val route: String,
    private val startRoute: Titled,
    private val destinations: List<StateOwner>,
    private val nestedNavGraphs: List<Destination> = emptyList()
) : Destination {
    override fun getLabel(): String {
        return route
    }

    /**
     * Built once at construction, so getParams returns the same map every time. If two
     * destinations share a label, associateBy keeps the last one.
     */
    private val destinationsByRoute = destinations.associateBy { it.getLabel() }

    override fun getParams(): Map<String, StateOwner> {
        return destinationsByRoute
    }

    override fun getItems(): List<Destination> {
        return nestedNavGraphs
    }

    override fun getNavigator(): Titled {
        return startRoute
    }

    override fun toString(): String {
        return "NavGraph(route=$route, startRoute=$startRoute, destinations=$destinations, nestedNavGraphs=$nestedNavGraphs)"
    }
}
