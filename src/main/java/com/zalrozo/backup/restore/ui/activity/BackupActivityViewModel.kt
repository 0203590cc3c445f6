/*
 * Holds the backup screen's permission state. It has a fixed set of three required permissions and
 * one usage-access permission, exposed through getters. A Compose-observable flag records whether
 * every required permission is granted. The flag is computed at construction and changes only
 * through refreshPermissionsGranted or direct assignment.
 */
package com.zalrozo.backup.restore.ui.activity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.zalrozo.permission.api.model.PermissionType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.account.ModuleType
import sv.PermissionManager
import app.reminder2.ReminderPolicy

@HiltViewModel
class BackupActivityViewModel @Inject constructor(
    appFeatureUsageChecker: ReminderPolicy,
    private val permissionManager: PermissionManager
) : ViewModel() {

    val usageAccessPermissions: Array<PermissionType>
        get() = usageAccessPermissionTypes

    val requestedPermissions: Array<PermissionType>
        get() = requiredPermissions

    private val appFeatureUsed: Boolean by lazy {
        appFeatureUsageChecker.isFirstTime(ModuleType.DEFAULT, false)
    }

    /**
     * Backed by Compose state, so composables reading it recompose when refreshPermissionsGranted
     * changes it. One missing permission out of three makes it false.
     */
    var permissionsGranted: Boolean by mutableStateOf(
        requiredPermissions.all { permissionManager.isGranted(it) }
    )

    /**
     * Call after the user may have changed permissions, for example on returning from a settings
     * screen, since nothing else recomputes the flag.
     */
    fun refreshPermissionsGranted() {
        permissionsGranted = requiredPermissions.all {
            permissionManager.isGranted(it)
        }
    }

    private companion object {
        /**
         * Both arrays live in the companion, so each getter returns the same shared instance.
         */
        val requiredPermissions: Array<PermissionType> = arrayOf(
            PermissionType.LOCATION_SETTINGS,
            PermissionType.LOCATION,
            PermissionType.READ_PHONE_STATE
        )

        val usageAccessPermissionTypes: Array<PermissionType> = arrayOf(
            PermissionType.ACTION_USAGE_ACCESS_SETTINGS
        )
    }
}
