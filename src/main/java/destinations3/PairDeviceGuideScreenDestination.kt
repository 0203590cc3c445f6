/*
 * Registers the pair device guide screen under a fixed route with no arguments. Its content gets
 * the scope's navigator and a WindowSize resolved from the dependency container.
 */
package destinations3

import androidx.compose.runtime.Composable
import app.pairing.PairDeviceGuideScreen
import ui.WindowSize
import destinations2.BaseDestination
import scope.DestinationScope

object PairDeviceGuideScreenDestination : BaseDestination {
    public override val baseRoute: String = "pair_device_guide_screen"

    public override val route: String = baseRoute

    @Composable
    public override fun DestinationScope.Content() {
        val dependencies = asDependencyContainer()
        PairDeviceGuideScreen(
            navigator = navScope,
            windowSize = dependencies.resolve(WindowSize::class),
        )
    }
}
