package app.navigation4

/**
 * Class which allows quick look up of composable content for every route destination.
 */
public class RouteLookup internal constructor(
    private val routes: Map<String, DestinationContent>
) {
    /**
     * @param baseRoute The route that corresponds to a composable content.
     * @return the composable content of [baseRoute].
     */
    internal fun findByRoute(baseRoute: String): DestinationContent? {
        // Returns null when nothing was registered for baseRoute; keys must match exactly.
        return routes[baseRoute]
    }
}
