package destinations3

import androidx.compose.runtime.Composable
import app.navigation.scope.DependencyContainer
import app.pairing.PairDeviceGuideScreen
import app.navigation5.NavBackStackEntry
import app.ui.components3.WindowSize

/**
 * Destination with no arguments, so routePattern equals route and nothing needs restoring. The
 * screen gets only its scope and WindowSize.
 */
object PairDeviceGuideScreenDestination : ComponentHost {
    public override val route: String = "pair_device_guide_screen"

    private val routePattern: String = route

    public override val label: String
        get() = routePattern

    @Composable
    public override fun NavBackStackEntry.show() {
        val scope = this.navScope()
        val dependencies = this.scope<DependencyContainer>()
        PairDeviceGuideScreen(
            scope = scope,
            windowSize = dependencies.resolve<WindowSize>(preferLayered = false),
        )
    }
}
