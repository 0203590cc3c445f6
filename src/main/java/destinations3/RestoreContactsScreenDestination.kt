package destinations3

import androidx.compose.runtime.Composable
import com.zalrozo.backup.restore.ui.ui.restore.local.contacts.restoreContactsScreen
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import app.ui.components3.WindowSize

object RestoreContactsScreenDestination : ComponentHost {

    override val baseRoute = "restore_contacts_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependenciesContainer = buildDependencies()
        // The Boolean result sent back by PermissionScreenDestination arrives as
        // contactsPermissionEnabled. The route has no arguments, so it equals baseRoute.
        restoreContactsScreen(
            destinationsNavigator,
            dependenciesContainer.require<WindowSize>(),
            contactsPermissionEnabled = resultRecipient<PermissionScreenDestination, Boolean>(),
        )
    }
}
