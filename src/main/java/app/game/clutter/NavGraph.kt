/*
 * Holds one navigation graph as a NavGraphSpec: its route, start route, own destinations and
 * nested graphs. It also builds a route-to-destination lookup once when the graph is constructed.
 * Equality, hashing and text form are based on the four constructor values, so two graphs built
 * from equal values compare equal.
 */
package app.game.clutter

import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

public class NavGraph(
  override val route: String,
  override val startRoute: Route,
  public val destinations: List<DestinationSpec<*>>,
  override val nestedNavGraphs: List<NavGraphSpec> = emptyList()
) : NavGraphSpec {
  /**
   * Filled once from destinations at construction. If two destinations share a route, put keeps
   * the one that comes later in the list.
   */
  override val destinationsByRoute: Map<String, DestinationSpec<*>> = mutableMapOf<String,
      DestinationSpec<*>>().apply {
    destinations.forEach {
      put(it.route, it)
    }
  }



  /**
   * Only the four constructor values are compared. The route lookup map is built from
   * destinations, so comparing it too would add nothing.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NavGraph) return false

    if (route != other.route) return false
    if (startRoute != other.startRoute) return false
    if (destinations != other.destinations) return false
    if (nestedNavGraphs != other.nestedNavGraphs) return false

    return true
  }

  /**
   * Folds the same four values that equals compares, each step multiplying by 31, so equal graphs
   * always hash alike.
   */
  override fun hashCode(): Int {
    var result = route.hashCode()
    result = 31 * result + startRoute.hashCode()
    result = 31 * result + destinations.hashCode()
    result = 31 * result + nestedNavGraphs.hashCode()
    return result
  }

  override fun toString(): String =
      "NavGraph(route=$route, startRoute=$startRoute, destinations=$destinations, nestedNavGraphs=$nestedNavGraphs)"
}
