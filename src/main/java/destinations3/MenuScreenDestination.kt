/*
 * Declares the menu screen destination without arguments, so its route equals baseRoute. Content
 * resolves a WindowSize from the scope's dependency container by class and passes it with navScope
 * to MenuScreen.
 */
package destinations3

import androidx.compose.runtime.Composable
import com.zalrozo.backup.restore.ui.ui.menu.MenuScreen
import destinations2.BaseDestination
import scope.DestinationScope
import components.WindowSize

object MenuScreenDestination : BaseDestination {
    override val baseRoute: String = "menu_screen"

    override val route: String = baseRoute

    @Composable
    override fun DestinationScope.Content() {
        val dependencies = asDependencyContainer()
        MenuScreen(
            navScope,
            // dependencies
            dependencies.resolve(WindowSize::class),
        )
    }
}
