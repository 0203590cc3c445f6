/*
 * Supplies the composable permission screen through PermissionScreenProvider. The interface
 * override drops its Activity argument and forwards the permission lists, app type and callback to
 * a local overload. That overload renders PermissionScreen with the callback passed as onResult.
 */
package app.permission3

import android.app.Activity
import androidx.compose.runtime.Composable
import app.permission.PermissionScreenProvider
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.permission.screen.PermissionScreen

class PermissionScreenProviderImpl : PermissionScreenProvider {
    @Composable
    override fun ShowScreen(
        requiredPermissions: List<PermissionType>,
        otherPermissions: List<PermissionType>,
        appType: AppType,
        activity: Activity,
        onResponseBack: (Boolean) -> Unit,
    ) {
        // This calls the four-argument overload below, not this override itself, because the
        // argument counts differ.
        ShowScreen(requiredPermissions, otherPermissions, appType, onResponseBack)
    }

    @Composable
    fun ShowScreen(
        requiredPermissions: List<PermissionType>,
        otherPermissions: List<PermissionType>,
        appType: AppType,
        onResult: (Boolean) -> Unit
    ) {
        PermissionScreen(requiredPermissions, otherPermissions, appType, onResult = onResult)
    }
}
