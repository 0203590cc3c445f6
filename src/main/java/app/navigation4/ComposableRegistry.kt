/*
 * Collects composable content keyed by each screen's route and passes that same map to a
 * RouteLookup. Registering another screen with an equal route replaces the earlier content.
 * Because the map itself is shared rather than copied, content registered after buildLookup is
 * still visible through a lookup that was already built.
 */
package app.navigation4

import app.navigation6.Destination
import app.navigation6.EngineType
import app.navigation6.Screen
import sb0.nestedDestinations

public class ComposableRegistry internal constructor(
    internal val engineType: EngineType,
    navGraph: Destination,
) {
    private val lambdas = mutableMapOf<String, DestinationContent>()

    // No destination of the graph is grouped here, so this map stays empty.
    private val destinationLambdas: Map<Screen, List<Screen>> =
        navGraph.nestedDestinations()
            .filter { false }
            .groupBy { it }

    internal fun register(
        lambda: DestinationContent,
        destination: Screen
    ) {
        val route = destination.routeHolder()

        lambdas[route] = lambda
        // Unreachable while destinationLambdas stays empty.
        destinationLambdas[destination]?.forEach { _ ->
            throw NullPointerException()
        }
    }


    public fun buildLookup(): RouteLookup {
        return RouteLookup(this.lambdas)
    }
}
