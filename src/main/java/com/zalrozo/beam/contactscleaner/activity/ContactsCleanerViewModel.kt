/*
 * Holds the contacts cleaner's permission state and the flag from the reminder policy. It exposes
 * them to the activity, which calls refreshPermission after a grant so that Compose recomposes.
 */
package com.zalrozo.beam.contactscleaner.activity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.account.ModuleType
import app.reminder2.ReminderPolicy
import com.zalrozo.permission.api.model.PermissionType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import permission.PermissionManager

@HiltViewModel
class ContactsCleanerViewModel @Inject constructor(
    appFeatureUsageChecker: ReminderPolicy,
    private val permissionManager: PermissionManager,
) : ViewModel() {

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(PermissionType.READ_CONTACT)
    }

    /**
     * Evaluated once on the first read and cached for the ViewModel's lifetime, so later changes
     * in the reminder policy are not seen here.
     */
    val contactCleanerEnabled: Boolean by lazy {
        appFeatureUsageChecker.isFirstTime(ModuleType.CONTACT_CLEANER, false)
    }

    /**
     * Computed once when the ViewModel is built. Because it is held in mutableStateOf, composables
     * reading it recompose when refreshPermission assigns a new value.
     */
    var permissionGranted by mutableStateOf(
        REQUIRED_PERMISSIONS.all { type: PermissionType ->
            permissionManager.isGranted(type)
        }
    )

    val requiredPermissions: Array<PermissionType>
        get() = REQUIRED_PERMISSIONS

    fun refreshPermission() {
        // With the single READ_CONTACT entry, all() is true only when that permission is granted.
        permissionGranted = REQUIRED_PERMISSIONS.all { type: PermissionType ->
            permissionManager.isGranted(type)
        }
    }
}
