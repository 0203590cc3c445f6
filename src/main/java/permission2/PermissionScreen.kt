/*
 * Composable that turns its arrays into lists, takes the current Activity and a result callback,
 * and hands them to the PermissionScreenProvider for rendering.
 */
package permission2

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import app.navigation.result.ResultBackNavigator
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import permissionscreen.PermissionScreenProvider

@Composable
fun permissionsScreen(
    permissionTypeArray: Array<PermissionType>,
    extraPermissionTypeArray: Array<PermissionType>? = null,
    appType: AppType? = AppType.DEFAULT,
    resultBackNavigator: ResultBackNavigator<Boolean>,
    screenProvider: PermissionScreenProvider
) {
    // Fails at runtime when no Activity is available in the composition.
    val activity = LocalActivity.current as Activity
    val permissionList = permissionTypeArray.toList()
    // A null extra array becomes an empty list, so the provider always receives a list.
    val extraPermissionList = extraPermissionTypeArray?.toList() ?: emptyList()
    // Each Boolean the provider reports is passed back as the navigation result.
    val result: (Boolean) -> Unit = {
        resultBackNavigator.navigateBackWithResult(it)
    }
    screenProvider.content(
        permissionList,
        extraPermissionList,
        appType,
        activity,
        result
    )
}
