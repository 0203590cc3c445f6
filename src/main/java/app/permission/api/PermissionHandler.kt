/*
 * Implements PermissionManager by mapping each PermissionType to how it is checked, requested and
 * explained. Runtime permissions become AskPermission requests naming one or two Manifest strings.
 * Settings-screen types become IntentRequest values built by AppSettingsIntents, often with a
 * fallback intent. Grant checks go through PermissionChecker: hasPermission passes the type to
 * isGranted, while shouldShowRationale passes raw permission strings to isManifestGranted.
 * OsVersionChecker settles the two OS-dependent cases, notifications and Bluetooth, and CONSENT
 * throws in every when method here.
 */
package app.permission.api

import android.Manifest
import app.permission.models.PermissionRequest
import app.shareintent.AppSettingsIntents
import app.system.OsVersionChecker
import com.zalrozo.permission.api.model.PermissionType

/**
 * Implementation of [PermissionManager] that checks permissions and builds
 * the request to issue for each [PermissionType].
 */
internal class PermissionHandler(
    private val permissionChecker: PermissionChecker,
    private val osVersionChecker: OsVersionChecker,
    private val intentProvider: AppSettingsIntents
) : PermissionManager {

    /**
     * Delegates the whole check to PermissionChecker.isGranted, so no per-type mapping or
     * OS-version rule from this class is applied on this path.
     */
    override fun hasPermission(permissionType: PermissionType): Boolean {
        return permissionChecker.isGranted(permissionType)
    }

    /**
     * Returns the request a caller should launch, either a runtime-permission ask or a settings
     * intent. The when is an expression over the enum, so adding a PermissionType fails
     * compilation until a branch is added here, in shouldShowRationale and in isPermanentlyDenied.
     */
    override fun requestPermission(permissionType: PermissionType): PermissionRequest {
        return when (permissionType) {
            PermissionType.CAMERA -> PermissionRequest.AskPermission(
                permission = Manifest.permission.CAMERA,
            )

            PermissionType.READ_STORAGE -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_EXTERNAL_STORAGE,
            )

            PermissionType.WRITE_STORAGE -> PermissionRequest.AskPermission(
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )

            PermissionType.READ_CONTACT -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_CONTACTS,
            )

            PermissionType.WRITE_CONTACT -> PermissionRequest.AskPermission(
                permission = Manifest.permission.WRITE_CONTACTS,
            )

            PermissionType.READ_CALENDAR -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_CALENDAR,
            )

            PermissionType.WRITE_CALENDAR -> PermissionRequest.AskPermission(
                permission = Manifest.permission.WRITE_CALENDAR,
            )

            PermissionType.READ_CALL_LOGS -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_CALL_LOG,
            )

            PermissionType.WRITE_CALL_LOGS -> PermissionRequest.AskPermission(
                permission = Manifest.permission.WRITE_CALL_LOG,
            )
            PermissionType.BATTERY_STATS -> PermissionRequest.AskPermission(
                permission = Manifest.permission.BATTERY_STATS,
            )
            PermissionType.READ_SMS_MMS -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_SMS,
            )
            PermissionType.READ_PHONE_STATE -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_PHONE_STATE,
            )

            // APPS and BOOKMARKS throw IllegalStateException through error(), so callers must not
            // pass them here, even though shouldShowRationale and isPermanentlyDenied return false
            // for them.
            PermissionType.APPS,
            PermissionType.BOOKMARKS,
                -> error("Permission not required in smart transfer for now")

            PermissionType.LOCATION -> PermissionRequest.AskPermission(
                permission = Manifest.permission.ACCESS_FINE_LOCATION,
            )

            PermissionType.READ_PICTURES -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_MEDIA_IMAGES,
            )

            PermissionType.READ_VIDEO -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_MEDIA_VIDEO,
            )

            PermissionType.READ_AUDIO -> PermissionRequest.AskPermission(
                permission = Manifest.permission.READ_MEDIA_AUDIO,
            )

            // The string is chosen at call time by getBluetoothConnectPermission, so the same type
            // yields BLUETOOTH_CONNECT or BLUETOOTH_ADMIN depending on the OS version check.
            PermissionType.BLUETOOTH_CONNECT -> PermissionRequest.AskPermission(
                permission = getBluetoothConnectPermission(),
            )

            // Uses the two-permission form of AskPermission, video first and images second;
            // shouldShowRationale checks this same pair.
            PermissionType.READ_PICTURES_VIDEOS -> PermissionRequest.AskPermission(
                permission1 = Manifest.permission.READ_MEDIA_VIDEO,
                permission2 = Manifest.permission.READ_MEDIA_IMAGES,
            )

            // The version check here is the same one used by shouldShowRationale and
            // isPermanentlyDenied, so all three agree on which path notifications take; the
            // fallback comes from the same getter called with true.
            PermissionType.PUSH_NOTIFICATIONS -> {
                if (osVersionChecker.supportsNotificationPermission()) {
                    PermissionRequest.AskPermission(
                        permission = Manifest.permission.POST_NOTIFICATIONS,
                    )
                } else {
                    // Without the runtime permission, notifications are enabled through settings
                    PermissionRequest.IntentRequest(
                        intent = intentProvider.getNotificationSettingsIntent(),
                        fallbackIntent = intentProvider.getNotificationSettingsIntent(true)
                    )
                }
            }

            // Usage access and location settings are built with no fallback intent, unlike the
            // other settings branches.
            PermissionType.ACTION_USAGE_ACCESS_SETTINGS -> {
                PermissionRequest.IntentRequest(
                    intent = intentProvider.getUsageAccessIntent(),
                )
            }

            PermissionType.LOCATION_SETTINGS -> {
                PermissionRequest.IntentRequest(
                    intent = intentProvider.getLocationSettingsIntent(),
                )
            }

            PermissionType.DEFAULT_SMS_APP -> {
                PermissionRequest.IntentRequest(
                    intent = intentProvider.getDefaultSmsIntent(),
                    fallbackIntent = intentProvider.getDefaultSmsIntent(true)
                )
            }

            // Tries the intent from getAppDetailsIntent first and falls back to getSettingsIntent,
            // the same fallback getRequestLauncher uses.
            PermissionType.SETTINGS -> {
                PermissionRequest.IntentRequest(
                    intent = intentProvider.getAppDetailsIntent(),
                    fallbackIntent = intentProvider.getSettingsIntent()
                )
            }

            PermissionType.INSTALL_APP -> {
                PermissionRequest.IntentRequest(
                    intent = intentProvider.getUnknownSourcesIntent(),
                    fallbackIntent = intentProvider.getUnknownSourcesIntent(true)
                )
            }

            PermissionType.MANAGE_STORAGE -> {
                PermissionRequest.IntentRequest(
                    intent = intentProvider.getAllFilesAccessIntent(),
                    fallbackIntent = intentProvider.getAllFilesAccessIntent(true)
                )
            }

            // CONSENT throws here as in the other two when methods, so this class offers no
            // request, rationale or denial answer for it.
            PermissionType.CONSENT -> error("Permission not required in smart transfer for now")
        }
    }

    /**
     * For runtime types the result is simply "not granted" according to isManifestGranted, so it
     * is also true before the first request, not only after a denial.
     */
    override fun shouldShowRationale(permissionType: PermissionType): Boolean {
        return when (permissionType) {
            PermissionType.CAMERA ->
                !permissionChecker.isManifestGranted(Manifest.permission.CAMERA)

            PermissionType.READ_STORAGE ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_EXTERNAL_STORAGE)

            PermissionType.WRITE_STORAGE ->
                !permissionChecker.isManifestGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            PermissionType.READ_CONTACT ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_CONTACTS)

            PermissionType.WRITE_CONTACT ->
                !permissionChecker.isManifestGranted(Manifest.permission.WRITE_CONTACTS)

            PermissionType.READ_CALENDAR ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_CALENDAR)

            PermissionType.WRITE_CALENDAR ->
                !permissionChecker.isManifestGranted(Manifest.permission.WRITE_CALENDAR)

            PermissionType.READ_CALL_LOGS ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_CALL_LOG)

            PermissionType.WRITE_CALL_LOGS ->
                !permissionChecker.isManifestGranted(Manifest.permission.WRITE_CALL_LOG)

            PermissionType.BATTERY_STATS ->
                !permissionChecker.isManifestGranted(Manifest.permission.BATTERY_STATS)

            PermissionType.READ_SMS_MMS ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_SMS)

            PermissionType.READ_PHONE_STATE ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_PHONE_STATE)

            PermissionType.LOCATION ->
                !permissionChecker.isManifestGranted(Manifest.permission.ACCESS_FINE_LOCATION)

            PermissionType.READ_PICTURES ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_MEDIA_IMAGES)

            PermissionType.READ_VIDEO ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_MEDIA_VIDEO)

            PermissionType.READ_AUDIO ->
                !permissionChecker.isManifestGranted(Manifest.permission.READ_MEDIA_AUDIO)

            PermissionType.BLUETOOTH_CONNECT ->
                !permissionChecker.isManifestGranted(getBluetoothConnectPermission())

            // True only when both video and images are ungranted; for example, video granted and
            // images not granted makes all() return false, so no rationale is shown.
            PermissionType.READ_PICTURES_VIDEOS -> {
                areAllPermissionsDenied(
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            }

            // Short-circuits to false on OS versions without the notification runtime permission,
            // so isManifestGranted is not consulted for POST_NOTIFICATIONS there.
            PermissionType.PUSH_NOTIFICATIONS -> {
                osVersionChecker.supportsNotificationPermission() && !permissionChecker.isManifestGranted(
                    Manifest.permission.POST_NOTIFICATIONS
                )
            }

            // These types return false with no grant check at all; for APPS and BOOKMARKS,
            // requestPermission throws regardless.
            PermissionType.ACTION_USAGE_ACCESS_SETTINGS,
            PermissionType.LOCATION_SETTINGS,
            PermissionType.DEFAULT_SMS_APP,
            PermissionType.SETTINGS,
            PermissionType.INSTALL_APP,
            PermissionType.MANAGE_STORAGE,
            PermissionType.APPS,
            PermissionType.BOOKMARKS,

                -> false

            PermissionType.CONSENT -> error("Permission not required in smart transfer for now")
        }
    }

    /**
     * Builds a settings request tied to no PermissionType: the permission-settings intent first
     * and general settings as the fallback, with no grant check made.
     */
    override fun getRequestLauncher(): PermissionRequest.IntentRequest {
        return PermissionRequest.IntentRequest(
            intent = intentProvider.getPermissionSettingsIntent(),
            fallbackIntent = intentProvider.getSettingsIntent()
        )
    }

    /**
     * Returns a fixed answer per type instead of querying grant state: runtime types, APPS and
     * BOOKMARKS give false, settings-screen types give true, and PUSH_NOTIFICATIONS depends on the
     * OS version.
     */
    override fun isPermanentlyDenied(permissionType: PermissionType): Boolean {
        return when (permissionType) {
            PermissionType.CAMERA -> false
            PermissionType.READ_STORAGE -> false
            PermissionType.WRITE_STORAGE -> false
            PermissionType.READ_CONTACT -> false
            PermissionType.WRITE_CONTACT -> false
            PermissionType.READ_CALENDAR -> false
            PermissionType.WRITE_CALENDAR -> false
            PermissionType.READ_CALL_LOGS -> false
            PermissionType.WRITE_CALL_LOGS -> false
            PermissionType.BATTERY_STATS -> false
            PermissionType.READ_SMS_MMS -> false
            PermissionType.READ_PHONE_STATE -> false
            PermissionType.LOCATION -> false
            PermissionType.READ_PICTURES -> false
            PermissionType.READ_VIDEO -> false
            PermissionType.READ_AUDIO -> false
            PermissionType.BLUETOOTH_CONNECT -> false
            PermissionType.READ_PICTURES_VIDEOS -> false
            // True on OS versions without the notification runtime permission, matching
            // requestPermission, which sends those versions to notification settings instead of a
            // runtime ask.
            PermissionType.PUSH_NOTIFICATIONS -> !osVersionChecker.supportsNotificationPermission()
            PermissionType.APPS -> false
            // These six types are exactly the ones requestPermission always answers with an
            // IntentRequest.
            PermissionType.ACTION_USAGE_ACCESS_SETTINGS -> true
            PermissionType.LOCATION_SETTINGS -> true
            PermissionType.DEFAULT_SMS_APP -> true
            PermissionType.SETTINGS -> true
            PermissionType.INSTALL_APP -> true
            PermissionType.MANAGE_STORAGE -> true
            PermissionType.BOOKMARKS -> false
            PermissionType.CONSENT -> error("Permission not required in smart transfer for now")
        }
    }

    /**
     * Shared by requestPermission and shouldShowRationale so both use the same string for
     * BLUETOOTH_CONNECT on a given OS version.
     */
    fun getBluetoothConnectPermission(): String {
        return if (osVersionChecker.supportsBluetoothConnectPermission()) {
            Manifest.permission.BLUETOOTH_CONNECT
        } else {
            // The suppression covers only this branch, which is reached when
            // supportsBluetoothConnectPermission returns false.
            @Suppress("DEPRECATION")
            Manifest.permission.BLUETOOTH_ADMIN
        }
    }

    /**
     * Checks if all the permissions in the given array are denied.
     *
     * @param permissions An array of permission strings to check.
     * @return `true` if all permissions are denied, `false` otherwise.
     */
    fun areAllPermissionsDenied(vararg permissions: String): Boolean {
        // all() stops at the first granted permission and returns true for an empty vararg, so a
        // call with no arguments counts as all denied.
        return permissions.all { permission ->
            !permissionChecker.isManifestGranted(permission)
        }
    }

}
