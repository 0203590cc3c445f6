package app.permission.api

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.provider.Telephony
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.zalrozo.permission.api.model.PermissionType
import osversion.OsVersionChecker

/** Reads from the device whether each permission type is held: runtime grants, special accesses and roles. */
class DevicePermissionChecker(
    private val context: Context,
    private val osVersionChecker: OsVersionChecker,
) : PermissionChecker {

    override fun isManifestGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    override fun isGranted(type: PermissionType): Boolean = when (type) {
        PermissionType.CAMERA -> isManifestGranted(Manifest.permission.CAMERA)
        PermissionType.READ_STORAGE -> isManifestGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
        PermissionType.WRITE_STORAGE -> isManifestGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionType.MANAGE_STORAGE ->
            if (osVersionChecker.isAtLeastR()) Environment.isExternalStorageManager()
            else isManifestGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionType.READ_CONTACT -> isManifestGranted(Manifest.permission.READ_CONTACTS)
        PermissionType.WRITE_CONTACT -> isManifestGranted(Manifest.permission.WRITE_CONTACTS)
        PermissionType.READ_CALENDAR -> isManifestGranted(Manifest.permission.READ_CALENDAR)
        PermissionType.WRITE_CALENDAR -> isManifestGranted(Manifest.permission.WRITE_CALENDAR)
        PermissionType.READ_SMS_MMS -> isManifestGranted(Manifest.permission.READ_SMS)
        PermissionType.READ_CALL_LOGS -> isManifestGranted(Manifest.permission.READ_CALL_LOG)
        PermissionType.WRITE_CALL_LOGS -> isManifestGranted(Manifest.permission.WRITE_CALL_LOG)
        PermissionType.LOCATION -> isManifestGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        PermissionType.READ_PHONE_STATE -> isManifestGranted(Manifest.permission.READ_PHONE_STATE)
        PermissionType.BATTERY_STATS -> isManifestGranted(Manifest.permission.BATTERY_STATS)
        PermissionType.READ_PICTURES -> isMediaGranted(Manifest.permission.READ_MEDIA_IMAGES)
        PermissionType.READ_VIDEO -> isMediaGranted(Manifest.permission.READ_MEDIA_VIDEO)
        PermissionType.READ_AUDIO -> isMediaGranted(Manifest.permission.READ_MEDIA_AUDIO)
        PermissionType.READ_PICTURES_VIDEOS ->
            isMediaGranted(Manifest.permission.READ_MEDIA_IMAGES) && isMediaGranted(Manifest.permission.READ_MEDIA_VIDEO)
        PermissionType.BLUETOOTH_CONNECT -> isManifestGranted(
            if (osVersionChecker.supportsBluetoothConnectPermission()) Manifest.permission.BLUETOOTH_CONNECT
            else @Suppress("DEPRECATION") Manifest.permission.BLUETOOTH_ADMIN
        )
        PermissionType.PUSH_NOTIFICATIONS -> NotificationManagerCompat.from(context).areNotificationsEnabled()
        PermissionType.LOCATION_SETTINGS ->
            LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        PermissionType.SETTINGS -> Settings.System.canWrite(context)
        PermissionType.DEFAULT_SMS_APP -> Telephony.Sms.getDefaultSmsPackage(context) == context.packageName
        PermissionType.ACTION_USAGE_ACCESS_SETTINGS -> (context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
        PermissionType.INSTALL_APP -> context.packageManager.canRequestPackageInstalls()
        // Nothing is asked for these (the handler has no request for them).
        PermissionType.APPS, PermissionType.BOOKMARKS, PermissionType.CONSENT -> true
    }

    /** The media permissions exist from Android 13; before, reading storage covers them. */
    private fun isMediaGranted(permission: String): Boolean =
        if (osVersionChecker.isAtLeastTiramisu()) isManifestGranted(permission)
        else isManifestGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
}
