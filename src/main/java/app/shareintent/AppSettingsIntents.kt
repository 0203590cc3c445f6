package app.shareintent

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.provider.Telephony
import app.config3.AppConfiguration
import app.permissions.SmsPermissionHandler

class AppSettingsIntents(
    private val applicationConfiguration: AppConfiguration,
    private val smsPermissionHandler: SmsPermissionHandler,
) {
    fun getAppDetailsIntent(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // Uri.fromParts with a null fragment gives "package:<name>", which opens this app's
            // own details page.
            data = Uri.fromParts("package", getPackageName(), null)
        }

    /**
     * The package URI limits the screen to this app's write-settings toggle.
     */
    fun getWriteSettingsIntent(): Intent =
        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:${getPackageName()}"))

    fun getPackageName(): String = applicationConfiguration.applicationInfo.applicationId

    /**
     * Gets an intent to request this app become the default SMS app.
     *
     * Uses the intent from the SMS permission handler when it provides one,
     * otherwise falls back to ACTION_CHANGE_DEFAULT.
     *
     * @param onlyIfRoleAvailable If true, skips the permission handler and returns the ACTION_CHANGE_DEFAULT intent
     * @return Intent to launch
     */
    fun getDefaultSmsIntent(onlyIfRoleAvailable: Boolean = false): Intent {
        // Try the permission handler's intent first unless the caller skips it
        if (!onlyIfRoleAvailable) {
            val roleManagerIntent = smsPermissionHandler.createDefaultSmsIntent()
            if (roleManagerIntent != null) {
                return roleManagerIntent
            }
        }

        // Handler skipped or gave no intent: use the traditional default SMS intent
        return Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT).apply {
            putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName())
        }
    }

    /**
     * With useGeneral the screen lists all apps and carries no package data. Otherwise it opens
     * straight onto this app's entry.
     */
    fun getAllFilesAccessIntent(useGeneral: Boolean = false): Intent =
        if (useGeneral) {
            Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
        } else {
            Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            ).apply {
                addCategory("android.intent.category.DEFAULT")
                setData(Uri.parse("package:${getPackageName()}"))
            }
        }

    fun getUnknownSourcesIntent(skipPackageCheck: Boolean = false): Intent {
        return Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
            // With skipPackageCheck the data stays unset, so the user sees the full app list
            // instead of this app's toggle.
            if (!skipPackageCheck) {
                data = Uri.parse("package:${getPackageName()}")
            }
            // NEW_TASK allows the intent to be started from a non-Activity Context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun getLocationSettingsIntent(): Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

    fun getNotificationSettingsIntent(skipFlags: Boolean = false): Intent =
        Intent().apply {
            this.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            // This screen identifies the app by the EXTRA_APP_PACKAGE extra, not by a data URI.
            putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName())
            // With skipFlags there is no NEW_TASK flag, so the caller must launch from an
            // Activity.
            if (!skipFlags) {
                addCategory(Intent.CATEGORY_DEFAULT)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    fun getSettingsIntent(): Intent = Intent(Settings.ACTION_SETTINGS)

    /** This app's details page, where its permissions are switched on. */
    fun getPermissionSettingsIntent(): Intent = getAppDetailsIntent()

    fun getUsageAccessIntent(): Intent =
        Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
