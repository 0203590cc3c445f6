package app.ui2

/**
 * What the backup screens are opened for.
 */
enum class BackupMode {
    CREATE,
    RESTORE,
    MANAGE
}
