/*
 * Describes one device registered for backup. Bookmarks and contacts each have their own count,
 * file size, download URL and backup date, and the size, URL and date are nullable.
 */
package app.account

data class BackupDevice (
    val model: String,
    val deviceId: String,
    val deviceKey: Int,
    val osVersion: String,
    val deviceName: String,
    val bookmarksCount: Int,
    val bookmarksFileSize: Long?,
    val bookmarksUrl: String?,
    val bookmarksBackupDate: Long?,
    val contactsCount: Int,
    val contactsFileSize: Long?,
    val contactsUrl: String?,
    val contactsBackupDate: Long?,
    val appPlatform: String,
    val registeredDate: Long,
)
