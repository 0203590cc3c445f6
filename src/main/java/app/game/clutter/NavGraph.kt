package app.game.clutter

import app.destinations.TransferDataSource
import app.navigation6.Destination
import app.navigation6.Titled

public class NavGraph(
  public val route: String,
  public val startRoute: Titled,
  public val destinations: List<TransferDataSource>,
  public val nestedNavGraphs: List<Destination> = emptyList()
) : Destination {
  /**
   * Built once at construction. If two destinations share a route, the later one replaces the
   * earlier in this map, while the destinations list still holds both.
   */
  private val destinationsByRoute: Map<String, TransferDataSource> = mutableMapOf<String,
      TransferDataSource>().apply {
    destinations.forEach {
      put(it.route, it)
    }
  }


  override val label: String
    get() = route

  override val params: Map<String, TransferDataSource>
    get() = destinationsByRoute

  override val items: List<Destination>
    get() = nestedNavGraphs

  override val navigator: Titled
    get() = startRoute


  /**
   * The route map is left out because it is derived from destinations.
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
   * Standard 31-multiplier fold over the same four fields as equals, so equal graphs hash alike.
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
