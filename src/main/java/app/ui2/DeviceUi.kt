/*
 * Holds one device's display state: identity, bookmarks and contacts counts, sizes, links and
 * dates, and list flags.
 */
package app.ui2

/**
 * Data class equality covers every field, so toggling isSelected or isExpanded yields an unequal
 * copy.
 */
data class DeviceUi(
    val model: String,
    val deviceId: String,
    val deviceKey: Int,
    val osVersion: String,
    val deviceName: String,
    val bookmarksCount: Int,
    val bookmarksFileSize: Long?,
    val bookmarksFormattedFileSize: String,
    val bookmarksUrl: String?,
    val bookmarksBackupDate: Long?,
    val contactsCount: Int,
    val contactsFileSize: Long?,
    val contactsFormattedFileSize: String,
    val contactsUrl: String?,
    val contactsBackupDate: Long?,
    val appPlatform: String,
    val registeredDate: Long,
    val isSelected: Boolean,
    val isExpanded: Boolean,
    val index: Int
)
