/*
 * Registers the pair-device screen under a fixed route with no arguments and renders it with the
 * navigation scope, a window size resolved from the dependency container, and a recipient for
 * Boolean results from the permission destination.
 */
package destinations3

import androidx.compose.runtime.Composable
import app.pair.PairDeviceScreen
import ui.WindowSize
import destinations2.BaseDestination
import scope.DestinationScope

object PairDeviceScreenDestination : BaseDestination {
    override val baseRoute = "pair_device_screen"

    /**
     * The route equals the base route because the screen declares no navigation arguments.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope.Content() {
        val dependenciesContainer = asDependencyContainer()
        PairDeviceScreen(
            navScope,
            dependenciesContainer.resolve(WindowSize::class),
            scope.appResultRecipient<PermissionScreenDestination, Boolean>()
        )
    }
}
