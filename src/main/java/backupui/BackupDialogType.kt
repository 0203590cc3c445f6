package backupui

/** The dialogs of the contacts backup menu: no contacts to back up, or the backup was created. */
enum class BackupDialogType {
    NO_CONTACT_FOUND,
    BACKUP_CREATED,
}
