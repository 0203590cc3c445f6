/*
 * Holds a Compose-observable flag for whether every location-related permission is granted, along
 * with the fixed permission groups the screen asks about. The flag is read from the permission
 * manager once at construction, and again only when refreshPermissionsGranted is called.
 */
package com.zalrozo.profile.ui.activity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.zalrozo.permission.api.model.PermissionType
import dagger.hilt.android.lifecycle.HiltViewModel
import app.reminder2.ReminderPolicy
import javax.inject.Inject
import app.account.ModuleType
import permissions.PermissionManager

@HiltViewModel
class ProfileViewModel @Inject constructor(
    appFeatureUsageChecker: ReminderPolicy,
    private val permissionManager: PermissionManager,
) : ViewModel() {
    private val featureUsageEnabled: Boolean by lazy {
        appFeatureUsageChecker.isFirstTime(ModuleType.DEFAULT, false)
    }

    val usageAccessPermissions: Array<PermissionType> get() = USAGE_ACCESS_PERMISSIONS
    val locationPermissions: Array<PermissionType> get() = LOCATION_PERMISSIONS

    /**
     * All three types must be granted for the flag to be true; for example, a granted location
     * permission with phone state denied gives false.
     */
    var permissionsGranted: Boolean by mutableStateOf(
        value = LOCATION_PERMISSIONS.all { permissionManager.isGranted(it) }
    )

    /**
     * Writing the state triggers recomposition in any composable that read permissionsGranted.
     */
    fun refreshPermissionsGranted() {
        permissionsGranted = LOCATION_PERMISSIONS.all { permissionManager.isGranted(it) }
    }

    companion object {
        private val USAGE_ACCESS_PERMISSIONS = arrayOf(
            PermissionType.ACTION_USAGE_ACCESS_SETTINGS
        )
        private val LOCATION_PERMISSIONS = arrayOf(
            PermissionType.LOCATION_SETTINGS,
            PermissionType.LOCATION,
            PermissionType.READ_PHONE_STATE,
        )
    }
}
