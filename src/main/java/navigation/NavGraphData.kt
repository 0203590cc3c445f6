/*
 * Wraps a navigation graph as a Destination. The route is its label, the start route is its
 * navigator, nested graphs are its items, and child destinations are exposed as a map keyed by
 * their label. All data comes in through the constructor. Equality and hashing use only the four
 * constructor properties.
 */
package navigation

import app.navigation6.Destination
import app.navigation6.Titled
import destinations.Destination2

class NavGraphData(
    val route: String,
    val startRoute: Titled,
    val destinations: List<Destination2>,
    val nestedNavGraphs: List<Destination> = emptyList(),
) : Destination {
    /**
     * Built once at construction by Destination2::label. If labels repeat, the later destination
     * wins: for labels "a", "b", "a", the map holds two entries and "a" maps to the third element.
     */
    val destinationsByRoute = destinations.associateBy(Destination2::label)
    override fun getLabel(): String {
        return route
    }

    override fun getParams(): Map<String, Destination2> {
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

    /**
     * The destinationsByRoute map is left out because it is derived entirely from destinations.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavGraphData) return false

        if (route != other.route) return false
        if (startRoute != other.startRoute) return false
        if (destinations != other.destinations) return false
        if (nestedNavGraphs != other.nestedNavGraphs) return false

        return true
    }

    /**
     * This combines the same four fields compared in equals, folding each into the running result
     * times 31, so equal graphs hash alike.
     */
    override fun hashCode(): Int {
        var result = route.hashCode()
        result = 31 * result + startRoute.hashCode()
        result = 31 * result + destinations.hashCode()
        result = 31 * result + nestedNavGraphs.hashCode()
        return result
    }


}
