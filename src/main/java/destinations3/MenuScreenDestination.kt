package destinations3

import androidx.compose.runtime.Composable
import com.zalrozo.backup.restore.ui.ui.menu.MenuScreen
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import app.ui.components3.WindowSize

object MenuScreenDestination : ComponentHost {
    override val baseRoute: String = "menu_screen"

    /**
     * With no arguments, the route is the bare base route, so there is no argsFrom and the scope
     * is typed Unit.
     */
    override val route: String = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencies = buildDependencies()
        MenuScreen(
            destinationsNavigator,
            // dependencies
            dependencies.require<WindowSize>(),
        )
    }
}
