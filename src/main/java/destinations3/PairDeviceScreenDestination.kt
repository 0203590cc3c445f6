package destinations3

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import app.pair.PairDeviceScreen
import app.ui.components3.WindowSize

/**
 * This destination takes no navigation arguments, so its route is the bare base route. The screen
 * receives the Boolean result sent back by PermissionScreenDestination.
 */
object PairDeviceScreenDestination : ComponentHost {
    override val baseRoute = "pair_device_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependenciesContainer = buildDependencies()
        PairDeviceScreen(
            destinationsNavigator,
            dependenciesContainer.require<WindowSize>(),
            resultRecipient<PermissionScreenDestination, Boolean>()
        )
    }
}
