package com.zalrozo.scanner.ui.activity

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.zalrozo.permission.api.model.PermissionType
import app.account.ModuleType
import permissions.PermissionManager
import app.reminder2.ReminderPolicy

class ScannerViewModel(
    appFeatureUsageChecker: ReminderPolicy,
    private val permissionManager: PermissionManager,
) : ViewModel() {
    /**
     * Evaluated on the first isFeatureEnabled call and cached for this ViewModel's life, so later
     * answers from the checker are not seen.
     */
    private val featureEnabled by lazy {
        checkScannerFeature(appFeatureUsageChecker)
    }

    /** Tracks whether all required permissions are granted. */
    private val allGranted = mutableStateOf(requiredPermissions.all { permissionManager.isGranted(it) })

    fun getAllGranted(): Boolean = allGranted.value

    fun isFeatureEnabled(): Boolean = featureEnabled

    fun getOptionalPermissions(): Array<PermissionType> = optionalPermissions

    /** Re-checks the required permissions and updates the state. */
    fun refreshPermissionState() {
        // all on an empty array is true, so while requiredPermissions is empty this always sets
        // true.
        setAllGranted(requiredPermissions.all { permissionManager.isGranted(it) })
    }

    fun getRequiredPermissions(): Array<PermissionType> = requiredPermissions

    fun setAllGranted(granted: Boolean) {
        allGranted.value = granted
    }

    /** Asks the usage checker about the scanner module. */
    private fun checkScannerFeature(checker: ReminderPolicy): Boolean = checker.isFirstTime(ModuleType.SCANNER, false)

    companion object {
        /** Permissions that must all be granted. */
        private val requiredPermissions = arrayOf<PermissionType>()

        /** Optional permissions. */
        private val optionalPermissions = arrayOf<PermissionType>()
    }
}
