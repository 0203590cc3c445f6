package destinations3

import androidx.compose.runtime.Composable
import com.zalrozo.backup.restore.ui.ui.restore.local.contacts.RestoreContactsScreen
import ui.WindowSize
import destinations2.BaseDestination
import scope.DestinationScope

object RestoreContactsScreenDestination : BaseDestination {

    override val baseRoute = "restore_contacts_screen"

    /**
     * No navigation arguments, so the route is just the base route.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope.Content() {
        val dependenciesContainer = asDependencyContainer()
        RestoreContactsScreen(
            navScope,
            dependenciesContainer.resolve(WindowSize::class),
            permissionResultRecipient = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination),
        )
    }
}
