package com.zalrozo.network.information.ui.activity

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.zalrozo.permission.api.model.PermissionType
import app.account.ModuleType
import permissions.PermissionManager
import app.reminder2.ReminderPolicy

/**
 * Holds the granted state of the required permissions and the result of the network feature
 * check for this user.
 *
 * @param appFeatureUsageChecker Queried for the network module on first access only.
 * @param permissionManager Queried in bulk to seed [permissionsGrantedState] and on each
 *   [refreshPermissions] call.
 */
class NetworkInformationViewModel(
    appFeatureUsageChecker: ReminderPolicy,
    private val permissionManager: PermissionManager,
) : ViewModel() {

    /** Evaluated lazily once. */
    val networkFeatureEnabled: Boolean by lazy { appFeatureUsageChecker.isFirstTime(ModuleType.NETWORK, false) }

    /**
     * Seeded once at construction; true only if every entry of REQUIRED_PERMISSIONS is granted, so
     * one missing permission makes it false.
     */
    private val permissionsGrantedState = mutableStateOf(REQUIRED_PERMISSIONS.all { permissionManager.isGranted(it) })

    /** True once all required permissions are granted. */
    fun getPermissionsGranted(): Boolean = permissionsGrantedState.value

    /** Updates the granted state, e.g. after a fresh call to [PermissionManager.isGranted]. */
    fun setPermissionsGranted(granted: Boolean) {
        // Backed by Compose state, so composables reading getPermissionsGranted recompose when
        // this changes.
        permissionsGrantedState.value = granted
    }

    companion object {
        /** Permissions that must all be granted. */
        private val REQUIRED_PERMISSIONS = arrayOf(
            PermissionType.LOCATION_SETTINGS,
            PermissionType.LOCATION,
            PermissionType.READ_PHONE_STATE
        )

        /** Usage access permission, kept apart from [REQUIRED_PERMISSIONS]. */
        private val USAGE_PERMISSIONS = arrayOf(
            PermissionType.ACTION_USAGE_ACCESS_SETTINGS
        )
    }

    /**
     * Returns the shared array itself; writing into it changes what every later caller sees.
     */
    fun getUsagePermissions(): Array<PermissionType> = USAGE_PERMISSIONS

    fun getRequiredPermissions(): Array<PermissionType> = REQUIRED_PERMISSIONS

    /**
     * Re-queries [PermissionManager] for every [REQUIRED_PERMISSIONS] entry in bulk to detect
     * changes made outside the app (e.g. a permission revoked in system settings).
     */
    fun refreshPermissions() {
        // Stops querying at the first permission not granted.
        setPermissionsGranted(REQUIRED_PERMISSIONS.all { permissionManager.isGranted(it) })
    }
}
