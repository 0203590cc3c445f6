/*
 * Registers the argument-free route "sign_up_screen" and renders SignUpScreen with the navigation
 * scope and a WindowSize resolved from the destination's dependency container.
 */
package destinations2

import androidx.compose.runtime.Composable
import com.zalrozo.profile.ui.ui.signup.SignUpScreen
import scope.DestinationScope
import window.WindowSize

object SignUpScreenDestination : BaseDestination {
    override val baseRoute = "sign_up_screen"
    override val route = baseRoute

    @Composable
    override fun DestinationScope.Content() {
        val container = asDependencyContainer()
        SignUpScreen(navScope, container.resolve(WindowSize::class))
    }
}
