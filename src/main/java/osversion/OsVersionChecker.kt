package osversion

import android.os.Build
import javax.inject.Inject

/**
 * Answers questions about the running Android release, each from Build.VERSION.SDK_INT at the
 * time of the call. Several names answer the same question; callers use whichever they named.
 */
class OsVersionChecker @Inject constructor() {

    private val sdk: Int get() = Build.VERSION.SDK_INT

    /** Android 10 (API 29) or newer. */
    fun isAtLeastQ(): Boolean = sdk >= Build.VERSION_CODES.Q

    /** Android 11 (API 30) or newer. */
    fun isAtLeastR(): Boolean = sdk >= Build.VERSION_CODES.R

    @get:JvmName("getIsAtLeastAndroid11")
    val isAtLeastAndroid11: Boolean get() = isAtLeastR()

    fun isAtLeastAndroid11(): Boolean = isAtLeastR()

    fun isAndroid11OrAbove(): Boolean = isAtLeastR()

    fun isAndroidROrLater(): Boolean = isAtLeastR()

    fun isAndroidROrAbove(): Boolean = isAtLeastR()

    /** Android 12 (API 31) or newer. */
    fun isAtLeastS(): Boolean = sdk >= Build.VERSION_CODES.S

    /** Android 13 (API 33) or newer. */
    fun isAtLeastTiramisu(): Boolean = sdk >= Build.VERSION_CODES.TIRAMISU

    fun isTiramisuOrLater(): Boolean = isAtLeastTiramisu()

    /** POST_NOTIFICATIONS is a runtime permission from API 33. */
    fun supportsNotificationPermission(): Boolean = isAtLeastTiramisu()

    fun isNotificationSupported(): Boolean = supportsNotificationPermission()

    /** Same question as supportsNotificationPermission, under its short name. */
    fun h(): Boolean = supportsNotificationPermission()

    /** Older than Android 8 (API 26), which has no notification channels: the settings' quick-action row is left out. */
    fun a(): Boolean = sdk < Build.VERSION_CODES.O

    /** MANAGE_EXTERNAL_STORAGE (all-files access) exists from API 30. */
    fun supportsManageStorage(): Boolean = isAtLeastR()

    fun isManageStorageSupported(): Boolean = supportsManageStorage()

    /** BLUETOOTH_CONNECT is a runtime permission from API 31. */
    fun supportsBluetoothConnectPermission(): Boolean = isAtLeastS()

    /** PackageManager.PackageInfoFlags exists from API 33. */
    fun supportsPackageInfoFlags(): Boolean = isAtLeastTiramisu()

    /** PackageManager.GET_SIGNING_CERTIFICATES exists from API 28. */
    fun b(): Boolean = sdk >= Build.VERSION_CODES.P

    /** UserManager.isUserUnlocked exists from API 24. */
    fun isUserUnlockCheckRequired(): Boolean = sdk >= Build.VERSION_CODES.N

    /** Settings.Global.DEVICE_NAME exists from API 25. */
    fun isDeviceNameSupported(): Boolean = sdk >= Build.VERSION_CODES.N_MR1

    private var checkedSdk = 0

    /** Reads the running release for the questions asked after it (requiresSmsPermission). */
    fun checkVersion() {
        checkedSdk = sdk
    }

    /** READ_SMS is a runtime permission from API 23, on the release checkVersion read. */
    fun requiresSmsPermission(): Boolean = checkedSdk >= Build.VERSION_CODES.M

    /** The MediaStore trash (IS_TRASHED, createTrashRequest) exists from API 30. */
    fun isSupported(): Boolean = isAtLeastR()
}
