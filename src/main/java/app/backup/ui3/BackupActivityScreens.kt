/*
 * Sets up the backup/restore activity's Compose content. OnContent reads the hosting activity, a
 * remembered nav controller, the window size and the view model's permission state, then passes
 * them to BackupRestoreApp. BackupRestoreApp hands the navigation-related values to
 * BackupRestoreNavigation. A permission result of true asks the view model to refresh its granted
 * state, and false closes the activity.
 */
package app.backup.ui3

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.permission.screen.PermissionScreenProvider
import app.repository5.ProfileStore
import app.share.FileSharer
import app.ui.components3.WindowSize
import app.ui.components3.WindowSizeUtils
import com.zalrozo.backup.restore.ui.activity.BackupActivityViewModel
import com.zalrozo.permission.api.model.PermissionType

@Composable
fun BackupRestoreApp(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    windowSize: WindowSize,
    fileNavigator: FileSharer,
    permissionScreenProvider: PermissionScreenProvider,
    requiredPermissions: Array<PermissionType>,
    otherPermissionTypeArray: Array<PermissionType>,
    permissionsGranted: Boolean, onPermissionsResult: (Boolean) -> Unit
) {

    // The navigation host receives the modifier, controller, window size, file sharer and
    // permission screen provider.
    BackupRestoreNavigation(
        modifier = modifier,
        navController = navController,
        permissionScreenProvider = permissionScreenProvider,
        fileNavigator = fileNavigator,
        windowSize = windowSize,
    )
}

@Composable
fun OnContent(
    viewModel: BackupActivityViewModel,
    appSecrets: ProfileStore,
    fileNavigator: FileSharer,
    permissionScreenProvider: PermissionScreenProvider,
) {
    // The non-null cast requires this to be composed inside an Activity; with no activity in the
    // composition it throws.
    val activityHolder = LocalActivity.current as Activity
    // Remembered so the same controller, with its back stack, is kept across recompositions.
    val navController = rememberNavController()
    val windowSize = WindowSizeUtils.rememberWindowSize(activityHolder)
    val permissionsGranted = viewModel.permissionsGranted
    val requiredPermissions: Array<PermissionType> = viewModel.requestedPermissions
    val otherPermissionTypeArray: Array<PermissionType> = viewModel.usageAccessPermissions
    val onPermissionsResult: (Boolean) -> Unit =
        { handlePermissionResult(viewModel, activityHolder, it) }
    BackupRestoreApp(
        navController = navController,
        windowSize = windowSize,
        fileNavigator = fileNavigator,
        permissionScreenProvider = permissionScreenProvider,
        requiredPermissions = requiredPermissions,
        otherPermissionTypeArray = otherPermissionTypeArray,
        permissionsGranted = permissionsGranted,
        onPermissionsResult = onPermissionsResult
    )
}

private fun handlePermissionResult(
    model: BackupActivityViewModel,
    activityHolder: Activity,
    it: Boolean
) {
    // A true result re-checks the view model's permission state; a false result finishes the
    // activity, leaving the backup screens.
    if (it)
        model.refreshPermissionsGranted()
    else
        activityHolder.finish()
}
