/*
 * Builds the full, fixed catalog of permission rows a permission screen can show, one
 * PermissionItem per PermissionType, 24 in all. Each row pairs a title string, an icon and a
 * description. Only the description depends on the AppType passed in; titles, icons, statuses and
 * types never change with it. Every row starts with status PermissionStatus.GRANT, and the rows
 * come back in one fixed order. Nothing is cached or shared, so each call builds new items and a
 * new list.
 */
package app.permission.models

import app.permission3.PermissionDrawables
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import app.resources3.StringResourceIds

/**
 * The class is abstract and holds only a companion object, so it acts as a namespace. It is never
 * instantiated, and the builder is reached through the class name.
 */
abstract class PermissionItemsFactory {
    companion object {
        @JvmStatic
        fun buildPermissions(appType: AppType): List<PermissionItem> {
            // Each description below is picked by a when or if on appType. Any AppType not named
            // falls to the else branch and gets the generic text, so a new AppType needs no change
            // here unless it wants its own wording. For example, CLONE gives
            // read_storage_description_clone, while NETWORK, which is not listed, gives
            // read_storage_description.
            val readStorageItem = PermissionItem(
                title = StringResourceIds.read_storage,
                iconId = PermissionDrawables.ic_permission_storage_access,
                description = when (appType) {
                    AppType.CLONE -> StringResourceIds.read_storage_description_clone
                    AppType.SHARE -> StringResourceIds.read_storage_description_share
                    AppType.STORAGE -> StringResourceIds.read_storage_description_storage
                    else -> StringResourceIds.read_storage_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_STORAGE
            )
            // This uses the same three-way split as the read item. CLONE, SHARE and STORAGE each
            // get their own write_storage text, and every other app type gets
            // write_storage_description.
            val writeStorageItem = PermissionItem(
                title = StringResourceIds.write_storage,
                iconId = PermissionDrawables.ic_permission_storage_access,
                description = when (appType) {
                    AppType.CLONE -> StringResourceIds.write_storage_description_clone
                    AppType.SHARE -> StringResourceIds.write_storage_description_share
                    AppType.STORAGE -> StringResourceIds.write_storage_description_storage
                    else -> StringResourceIds.write_storage_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.WRITE_STORAGE
            )
            // This follows the CLONE/SHARE/STORAGE split of the two storage items above. The three
            // storage rows share one icon, so only their titles and descriptions tell them apart
            // on screen.
            val manageStorageItem = PermissionItem(
                title = StringResourceIds.manage_storage,
                iconId = PermissionDrawables.ic_permission_storage_access,
                description = when (appType) {
                    AppType.CLONE -> StringResourceIds.manage_storage_description_clone
                    AppType.SHARE -> StringResourceIds.manage_storage_description_share
                    AppType.STORAGE -> StringResourceIds.manage_storage_description_melnolia
                    else -> StringResourceIds.manage_storage_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.MANAGE_STORAGE
            )

            // CLONE and SHARE share one branch, so both get the same contacts text. CONTACTS gets
            // its own, and everything else gets the default. Both contacts rows use the
            // read-contacts icon.
            val readContactsItem = PermissionItem(
                title = StringResourceIds.read_contacts,
                iconId = PermissionDrawables.ic_permission_read_contacts,
                description = when (appType) {
                    AppType.CLONE,
                    AppType.SHARE -> StringResourceIds.read_contacts_description_trasnfer
                    AppType.CONTACTS -> StringResourceIds.read_contacts_description_cc
                    else -> StringResourceIds.read_contacts_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_CONTACT
            )
            // Only CONTACTS changes the description here, so an if replaces the when. CLONE and
            // SHARE, which have their own read-contacts text, get the generic
            // write_contacts_description.
            val writeContactsItem = PermissionItem(
                title = StringResourceIds.write_contacts,
                iconId = PermissionDrawables.ic_permission_read_contacts,
                description = if (appType == AppType.CONTACTS)
                    StringResourceIds.write_contacts_description_cc
                else
                    StringResourceIds.write_contacts_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.WRITE_CONTACT
            )

            // CLONE and SHARE share one description; every other app type, CONTACTS included, gets
            // read_calendar_description.
            val readCalendarItem = PermissionItem(
                title = StringResourceIds.read_calendar,
                iconId = PermissionDrawables.ic_permission_calendar,
                description = when (appType) {
                    AppType.CLONE,
                    AppType.SHARE -> StringResourceIds.read_calendar_description_transfer
                    else -> StringResourceIds.read_calendar_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_CALENDAR
            )
            // The write-calendar row has one fixed description for every app type. The same holds
            // for the SMS, install, call-log, media, Bluetooth and camera rows below.
            val writeCalendarItem = PermissionItem(
                title = StringResourceIds.write_calendar,
                iconId = PermissionDrawables.ic_permission_calendar,
                description = StringResourceIds.write_calendar_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.WRITE_CALENDAR
            )

            // This row and the next share the SMS icon but map to different types, DEFAULT_SMS_APP
            // here and READ_SMS_MMS next. They appear as two separate rows with the same icon.
            val messageRestoreItem = PermissionItem(
                title = StringResourceIds.message_restore,
                iconId = PermissionDrawables.ic_permission_sms,
                description = StringResourceIds.message_restore_permission_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.DEFAULT_SMS_APP
            )
            val readSmsMmsItem = PermissionItem(
                title = StringResourceIds.read_sms_mms,
                iconId = PermissionDrawables.ic_permission_sms,
                description = StringResourceIds.permission_required_for_backing_up_sms_mms,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_SMS_MMS
            )

            val installAppItem = PermissionItem(
                title = StringResourceIds.install_app,
                iconId = PermissionDrawables.ic_permission_install_app,
                description = StringResourceIds.install_app_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.INSTALL_APP
            )

            // The two call-log rows share one icon and differ only in title, description and
            // PermissionType.
            val readCallLogsItem = PermissionItem(
                title = StringResourceIds.read_call_logs,
                iconId = PermissionDrawables.ic_permission_call_logs,
                description = StringResourceIds.permission_required_for_backing_up_call_logs,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_CALL_LOGS
            )
            val writeCallLogsItem = PermissionItem(
                title = StringResourceIds.write_call_logs,
                iconId = PermissionDrawables.ic_permission_call_logs,
                description = StringResourceIds.permission_required_for_restoring_call_logs,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.WRITE_CALL_LOGS
            )

            // This LOCATION row and the LOCATION_SETTINGS row below pick the same strings for
            // CLONE, SHARE and NETWORK. They differ only in the default branch:
            // location_description here, location_settings_description there. So with appType
            // NETWORK, both rows show location_settings_description_network.
            val locationItem = PermissionItem(
                title = StringResourceIds.location,
                iconId = PermissionDrawables.ic_permission_location,
                description = when (appType) {
                    AppType.CLONE,
                    AppType.SHARE -> StringResourceIds.location_permission_description_transfer
                    AppType.NETWORK -> StringResourceIds.location_settings_description_network
                    else -> StringResourceIds.location_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.LOCATION
            )
            val locationSettingsItem = PermissionItem(
                title = StringResourceIds.location_settings,
                iconId = PermissionDrawables.ic_permission_location,
                description = when (appType) {
                    AppType.CLONE,
                    AppType.SHARE -> StringResourceIds.location_permission_description_transfer
                    AppType.NETWORK -> StringResourceIds.location_settings_description_network
                    else -> StringResourceIds.location_settings_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.LOCATION_SETTINGS
            )

            // CLONE and SHARE get settings_permission_description_share, BATTERY gets
            // settings_permission_description_transfer, and all other types get
            // settings_permission_description. For example, appType SHARE yields the _share text
            // and appType BATTERY the _transfer text.
            val settingsItem = PermissionItem(
                title = StringResourceIds.settings,
                iconId = PermissionDrawables.ic_permission_settings,
                description = when (appType) {
                    AppType.CLONE,
                    AppType.SHARE -> StringResourceIds.settings_permission_description_share
                    AppType.BATTERY -> StringResourceIds.settings_permission_description_transfer
                    else -> StringResourceIds.settings_permission_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.SETTINGS
            )

            // Pictures, video and audio each get a separate row with its own icon and a fixed
            // description; none of them depends on appType.
            val readPicturesItem = PermissionItem(
                title = StringResourceIds.read_pictures,
                iconId = PermissionDrawables.ic_permission_image,
                description = StringResourceIds.read_pictures_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_PICTURES
            )
            val readVideoItem = PermissionItem(
                title = StringResourceIds.read_video,
                iconId = PermissionDrawables.ic_permission_video,
                description = StringResourceIds.read_video_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_VIDEO
            )
            val readAudioItem = PermissionItem(
                title = StringResourceIds.read_audio,
                iconId = PermissionDrawables.ic_permission_audio_music,
                description = StringResourceIds.read_audio_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_AUDIO
            )

            // For every app type except CLONE and SHARE, this row's title, icon and description
            // equal those of the read storage row, so only permissionType tells the two apart.
            // Under CLONE or SHARE it shows read_storage_description rather than the clone or
            // share text that the read storage row uses.
            val readPicturesVideosItem = PermissionItem(
                title = StringResourceIds.read_storage,
                iconId = PermissionDrawables.ic_permission_storage_access,
                description = when (appType) {
                    AppType.STORAGE -> StringResourceIds.read_storage_description_storage
                    else -> StringResourceIds.read_storage_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_PICTURES_VIDEOS
            )

            // Only NETWORK gets its own notification text; all other app types get
            // push_notification_description.
            val pushNotificationItem = PermissionItem(
                title = StringResourceIds.push_notification,
                iconId = PermissionDrawables.ic_permission_notification,
                description = when (appType) {
                    AppType.NETWORK -> StringResourceIds.push_notification_description_network
                    else -> StringResourceIds.push_notification_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.PUSH_NOTIFICATIONS
            )

            // The Bluetooth row maps to BLUETOOTH_CONNECT and has a fixed description.
            val bluetoothItem = PermissionItem(
                title = StringResourceIds.bluetooth,
                iconId = PermissionDrawables.ic_permission_bluetooth,
                description = StringResourceIds.bluetooth_permission_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.BLUETOOTH_CONNECT
            )

            // The permissionType here is ACTION_USAGE_ACCESS_SETTINGS, and only NETWORK gets its
            // own description.
            val usageAccessItem = PermissionItem(
                title = StringResourceIds.usage_access,
                iconId = PermissionDrawables.ic_permission_usage_access,
                description = when (appType) {
                    AppType.NETWORK -> StringResourceIds.usage_access_description_network
                    else -> StringResourceIds.usage_access_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.ACTION_USAGE_ACCESS_SETTINGS
            )

            // As with notifications and usage access, NETWORK is the only app type with its own
            // phone-state text.
            val readPhoneStateItem = PermissionItem(
                title = StringResourceIds.read_phone_state,
                iconId = PermissionDrawables.ic_permission_phone_state,
                description = when (appType) {
                    AppType.NETWORK -> StringResourceIds.read_phone_state_permission_description_network
                    else -> StringResourceIds.read_phone_state_permission_description
                },
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.READ_PHONE_STATE
            )

            // The camera row has one fixed description for every app type.
            val cameraItem = PermissionItem(
                title = StringResourceIds.camera_permission,
                iconId = PermissionDrawables.ic_permission_camera,
                description = StringResourceIds.camera_permission_description,
                status = PermissionStatus.GRANT,
                permissionType = PermissionType.CAMERA
            )

            // The order here is the order callers receive, so reordering these lines reorders the
            // rows. listOf returns a read-only List of these 24 items that exposes no mutators, so
            // a caller that wants to drop or reorder rows must build its own copy.
            return listOf(
                readStorageItem,
                writeStorageItem,
                manageStorageItem,
                readContactsItem,
                writeContactsItem,
                readCalendarItem,
                writeCalendarItem,
                messageRestoreItem,
                readSmsMmsItem,
                installAppItem,
                readCallLogsItem,
                writeCallLogsItem,
                locationItem,
                locationSettingsItem,
                settingsItem,
                readPicturesItem,
                readVideoItem,
                readAudioItem,
                readPicturesVideosItem,
                pushNotificationItem,
                bluetoothItem,
                usageAccessItem,
                readPhoneStateItem,
                cameraItem
            )
        }
    }

}
