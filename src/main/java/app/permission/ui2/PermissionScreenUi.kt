/*
 * Connects a permission request to a PermissionScreenProvider. It converts the permission arrays
 * to lists, takes the current Activity from the composition context, and reports the provider's
 * Boolean result back through the BackNavigator.
 */
package app.permission.ui2

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.navigation.BackNavigator
import app.permission.screen.PermissionScreenProvider
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType

@Composable
fun PermissionScreen(
    requiredPermissionTypeArray: Array<PermissionType>,
    optionalPermissionTypeArray: Array<PermissionType>? = null,
    type: AppType = AppType.DEFAULT,
    resultBackNavigator: BackNavigator,
    screenProvider: PermissionScreenProvider,
) {

    // The cast throws ClassCastException if this composable is hosted in a context that is not an
    // Activity.
    val activity = (LocalContext.current) as Activity
    val requiredPermissionTypeList = requiredPermissionTypeArray.toList()
    // A null optional array becomes an empty list, so the provider never receives null.
    val optionalPermissionTypeList = optionalPermissionTypeArray?.toList() ?: emptyList()

    screenProvider.show(
        requiredPermissionTypeList = requiredPermissionTypeList,
        optionalPermissionTypeList = optionalPermissionTypeList,
        type = type,
        activity = activity,
        onResult = { permissionGranted ->
            onPermissionResult(resultBackNavigator, permissionGranted)
        }
    )
}

/**
 * Navigates back with the Boolean as the result, so the previous screen learns whether permission
 * was granted.
 */
private fun onPermissionResult(backNavigator: BackNavigator, permissionNavArg: Boolean) {
    backNavigator.navigateBack(result = permissionNavArg)
}
