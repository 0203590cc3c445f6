package app.contacts.backup

/**
 * The cleaner's safety backup: before contacts are deleted, the backup worker writes the
 * cleaner's copy of the contacts to a backup file (at most one automatic file a day).
 */
class AutomaticContactsBackup(private val backupApi: BackupRestoreApi) : ContactsBackupRepository {
    override suspend fun backup() {
        backupApi.enqueueContactsBackup(explicitBackup = false)
    }

    /** The automatic backup files are kept like the user's own; there is nothing else to clear. */
    override suspend fun clear() = Unit
}
