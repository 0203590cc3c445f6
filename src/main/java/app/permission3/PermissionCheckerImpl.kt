/*
 * Adapts a PermissionChecker to the PermissionManager interface by passing each
 * isPermissionGranted query unchanged to its isGranted method.
 */
package app.permission3

import app.permission.PermissionManager
import app.permission.api.PermissionChecker
import com.zalrozo.permission.api.model.PermissionType

class PermissionCheckerImpl(
    private val permissionChecker: PermissionChecker
) : PermissionManager {

    override fun isPermissionGranted(permissionType: PermissionType): Boolean =
        permissionChecker.isGranted(permissionType)
}
