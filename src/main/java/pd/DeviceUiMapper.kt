package pd

import app.account.BackupDevice
import app.ui2.DeviceUi
import formatting.BytesFormatter

/**
 * The account's devices as the devices screen lists them, with their backups' sizes formatted. A
 * restore lists only the devices that hold a backup of the kind restored.
 */
class DeviceUiMapper(private val formatter: BytesFormatter) {

    fun mapDevices(devices: List<*>, withBookmarksOnly: Boolean, withContactsOnly: Boolean): List<DeviceUi> =
        devices.filterIsInstance<BackupDevice>()
            .filter { !withBookmarksOnly || it.bookmarksUrl != null }
            .filter { !withContactsOnly || it.contactsUrl != null }
            .mapIndexed { index, device ->
                DeviceUi(
                    model = device.model,
                    deviceId = device.deviceId,
                    deviceKey = device.deviceKey,
                    osVersion = device.osVersion,
                    deviceName = device.deviceName,
                    bookmarksCount = device.bookmarksCount,
                    bookmarksFileSize = device.bookmarksFileSize,
                    bookmarksFormattedFileSize = formatter.format(device.bookmarksFileSize ?: 0L, true),
                    bookmarksUrl = device.bookmarksUrl,
                    bookmarksBackupDate = device.bookmarksBackupDate,
                    contactsCount = device.contactsCount,
                    contactsFileSize = device.contactsFileSize,
                    contactsFormattedFileSize = formatter.format(device.contactsFileSize ?: 0L, true),
                    contactsUrl = device.contactsUrl,
                    contactsBackupDate = device.contactsBackupDate,
                    appPlatform = device.appPlatform,
                    registeredDate = device.registeredDate,
                    isSelected = false,
                    isExpanded = false,
                    index = index,
                )
            }

}
