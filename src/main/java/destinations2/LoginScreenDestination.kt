/*
 * Registers the argument-free route "login_screen" and renders LoginScreen with the navigation
 * scope and a WindowSize resolved from the destination's dependency container.
 */
package destinations2

import androidx.compose.runtime.Composable
import com.zalrozo.profile.ui.ui.login.LoginScreen
import scope.DestinationScope
import window.WindowSize

object LoginScreenDestination : BaseDestination {
    override val baseRoute = "login_screen"
    override val route = baseRoute

    @Composable
    override fun DestinationScope.Content() {
        val container = asDependencyContainer()
        LoginScreen(navScope, container.resolve(WindowSize::class))
    }
}
