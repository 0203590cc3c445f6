/*
 * Renders ProfileScreen at the fixed route "profile_screen", passing the destinations navigator, a
 * WindowSize resolved from the dependency container, and a recipient for Boolean results sent back
 * from PermissionScreenDestination.
 */
package destinations2

import androidx.compose.runtime.Composable
import com.zalrozo.profile.ui.ui.profile.view.ProfileScreen
import scope.DestinationScope
import window.WindowSize

object ProfileScreenDestination : BaseDestination {
    override val baseRoute = "profile_screen"
    override val route = baseRoute

    @Composable
    override fun DestinationScope.Content() {
        val container = asDependencyContainer()
        val window = container.resolve(WindowSize::class)
        val permissionResult = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination)
        ProfileScreen(destinationsNavigator, window, permissionResultRecipient = permissionResult)
    }
}
