package app.contacts.backup

import java.io.File
import java.util.UUID
import models.BackupItem

/**
 * The contacts cleaner's backups: listing and deleting backup files, restoring one, and
 * scheduling the backup and restore workers.
 */
interface BackupRestoreApi {
    suspend fun restoreFromFile(file: File, replaceExisting: Boolean): Any

    suspend fun deleteBackup(fileName: String): Boolean

    suspend fun listBackups(): List<BackupItem>

    fun enqueueRestore(fileName: String, filePath: String?, deleteExisting: Boolean)

    /** Restores a raw contacts file (the cloud backup's, a list of contacts) from [folderPath]. */
    fun enqueueRawRestore(fileName: String, folderPath: String?)

    fun enqueueRawBackup(explicitBackup: Boolean): UUID

    fun enqueueContactsBackup(explicitBackup: Boolean): UUID
}
