package storage

import android.os.Build
import com.zalrozo.permission.api.model.PermissionType

/**
 * Storage rules that depend on the Android version: scoped storage from Android 10 (Q), the
 * all-files access permission from Android 11 (R).
 */
object StorageVersionChecker {
    /**
     * True from Android 11, where broad file access needs MANAGE_EXTERNAL_STORAGE.
     */
    fun isManageStorageSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /**
     * True from Android 10, where apps see shared storage through scoped storage and no longer
     * need the write permission.
     */
    fun isScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Same as isScopedStorage.
     */
    fun hasScopedStorage(): Boolean = isScopedStorage()

    /**
     * The permission that gives access to the device's files on this Android version.
     */
    fun storagePermission(): PermissionType =
        if (isManageStorageSupported()) PermissionType.MANAGE_STORAGE else PermissionType.READ_STORAGE
}
