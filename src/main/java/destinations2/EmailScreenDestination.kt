/*
 * Registers the argument-free route "email_screen" and renders EmailScreen with the navigation
 * scope and a WindowSize resolved from the destination's dependency container.
 */
package destinations2

import androidx.compose.runtime.Composable
import com.zalrozo.profile.ui.ui.forgot.email.EmailScreen
import scope.DestinationScope
import window.WindowSize

object EmailScreenDestination : BaseDestination {
    override val baseRoute = "email_screen"
    override val route = baseRoute

    @Composable
    override fun DestinationScope.Content() {
        val container = asDependencyContainer()
        EmailScreen(navScope, container.resolve(WindowSize::class))
    }
}
