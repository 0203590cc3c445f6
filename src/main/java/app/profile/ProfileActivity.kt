/*
 * Builds the Compose content for the profile flow: OnContent reads the hosting activity, remembers
 * a scaffold state, a navigation controller and the window size, and places ProfileApp inside a
 * Material Scaffold. ProfileApp passes the controller, window size and permission screen provider
 * on to ProfileNavigation. Whether the stored profile is verified is the flag that reaches
 * navigation as permissionsGranted. The callback built here refreshes the view model on a granted
 * result and finishes the activity otherwise.
 */
package app.profile

import android.app.Activity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.permission.PermissionScreenProvider
import app.repository5.ProfileStore
import app.ui.components3.WindowSize
import app.ui.components3.rememberWindowSize
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.profile.ui.activity.ProfileViewModel

@Composable
fun OnContent(
    viewModel: ProfileViewModel,
    appSecrets: ProfileStore,
    permissionScreenProvider: PermissionScreenProvider,
) {
    // The cast throws if the composition is not hosted directly by an Activity; the activity is
    // needed so the callback below can call finish().
    val context = LocalContext.current as Activity
    val scaffoldState = rememberScaffoldState()
    // The controller is remembered so it survives recomposition, and this same instance is handed
    // to the navigation host.
    val navController = rememberNavController()
    val windowSize = rememberWindowSize(context)

    // The padding from the Scaffold is applied to the app as a modifier so that content is laid
    // out inside the space the Scaffold reports.
    Scaffold(scaffoldState = scaffoldState) { paddingValues ->
        ProfileApp(
            modifier = Modifier.padding(paddingValues),
            windowSize = windowSize,
            permissionsGranted = viewModel.permissionsGranted,
            profileVerified = appSecrets.getProfile()?.isVerified == true,
            usageAccessPermissions = viewModel.usageAccessPermissions,
            locationPermissions = viewModel.locationPermissions,
            navController = navController,
            permissionScreenProvider = permissionScreenProvider,
        ) { granted ->
            if (granted) {
               // On true, the view model re-reads its granted state; on false, the hosting
               // activity is closed.
               viewModel.refreshPermissionsGranted()
            } else
                context.finish()
        }
    }
}

@Composable
private fun ProfileApp(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    windowSize: WindowSize,
    permissionScreenProvider: PermissionScreenProvider,
    usageAccessPermissions: Array<PermissionType>,
    locationPermissions: Array<PermissionType>,
    permissionsGranted: Boolean,
    profileVerified: Boolean,
    onPermissionResult: (Boolean) -> Unit,
) {
    // The verified flag is passed as permissionsGranted, so a verified profile starts navigation
    // at the profile screen and any other value starts it at login.
    ProfileNavigation(
        modifier = modifier,
        navController = navController,
        permissionScreenProvider = permissionScreenProvider,
        windowSize = windowSize,
        permissionsGranted = profileVerified,
    )
}
