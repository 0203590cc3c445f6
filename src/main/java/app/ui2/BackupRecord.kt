package app.ui2

/** Where a backup is kept: on the account's cloud storage, or on this device. */
enum class BackupRecord {
    CLOUD_BACKUP,
    LOCAL_BACKUP,
}
