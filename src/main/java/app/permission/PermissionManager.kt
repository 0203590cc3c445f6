package app.permission

import com.zalrozo.permission.api.model.PermissionType

/**
 * Answers whether a permission type is held right now.
 */
interface PermissionManager {
    fun isPermissionGranted(permissionType: PermissionType): Boolean
}
