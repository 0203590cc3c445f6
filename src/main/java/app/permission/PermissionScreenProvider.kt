package app.permission

import android.app.Activity
import androidx.compose.runtime.Composable
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType

/**
 * Draws the permission request screen for a feature. The result callback receives true once the
 * required permissions are granted. The other entry points forward to [ShowScreen]; a null app
 * type is shown as [AppType.DEFAULT].
 */
interface PermissionScreenProvider {

    @Composable
    fun ShowScreen(
        requiredPermissions: List<PermissionType>,
        otherPermissions: List<PermissionType>,
        appType: AppType,
        activity: Activity,
        onResponseBack: (Boolean) -> Unit,
    )

    @Composable
    fun show(
        requiredPermissionTypeList: List<PermissionType>,
        optionalPermissionTypeList: List<PermissionType>,
        type: AppType?,
        activity: Activity,
        onResult: (Boolean) -> Unit,
    ) {
        ShowScreen(requiredPermissionTypeList, optionalPermissionTypeList, type ?: AppType.DEFAULT, activity, onResult)
    }

    @Composable
    fun Screen(
        requiredPermissionList: List<PermissionType>,
        optionalPermissionList: List<PermissionType>,
        appType: AppType?,
        activity: Activity,
        permissionsResult: (Boolean) -> Unit,
    ) {
        ShowScreen(requiredPermissionList, optionalPermissionList, appType ?: AppType.DEFAULT, activity, permissionsResult)
    }

    @Composable
    fun Content(
        permissionTypeArray: List<PermissionType>,
        optionalPermissionTypes: List<PermissionType>,
        appType: AppType?,
        activity: Activity,
        permissionsResult: (Boolean) -> Unit,
    ) {
        ShowScreen(permissionTypeArray, optionalPermissionTypes, appType ?: AppType.DEFAULT, activity, permissionsResult)
    }

    @Composable
    fun content(
        permissionList: List<PermissionType>,
        extraPermissionList: List<PermissionType>,
        appType: AppType?,
        activity: Activity,
        onResult: (Boolean) -> Unit,
    ) {
        ShowScreen(permissionList, extraPermissionList, appType ?: AppType.DEFAULT, activity, onResult)
    }
}
