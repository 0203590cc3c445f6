package app.navigation

import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route
import destinations2.EditProfileScreenDestination
import destinations2.EmailScreenDestination
import destinations2.LoginScreenDestination
import destinations2.PermissionScreenDestination
import destinations2.PopupScreenDestination
import destinations2.ProfileScreenDestination
import destinations2.SignUpScreenDestination
import destinations2.VerificationScreenDestination

/** The profile screens' navigation graph. */
object NavGraphs {
    val root: NavGraphSpec = object : NavGraphSpec {
        override val route: String = "root"
        override val startRoute: Route = LoginScreenDestination
        override val destinationsByRoute: Map<String, DestinationSpec<*>> = listOf<DestinationSpec<*>>(
            LoginScreenDestination,
            SignUpScreenDestination,
            VerificationScreenDestination,
            ProfileScreenDestination,
            EditProfileScreenDestination,
            EmailScreenDestination,
            PermissionScreenDestination,
            PopupScreenDestination,
        ).associateBy { it.route }
        override val nestedNavGraphs: List<NavGraphSpec> = emptyList()
    }
}
