package app.repository3

import java.io.File

/**
 * The bookmark backup files kept in the app's files folder, local ("Bookmarks-Backups") or for
 * the cloud ("Cloud-Backup"). BookmarksBackupStore is the implementation.
 */
interface SettingsStore {
    /**
     * Writes a backup of every bookmark and returns the file with the number of bookmarks in it.
     */
    suspend fun setEnabled(isCloud: Boolean): Pair<File, Int>

    /**
     * Deletes the local backup fileName; false when it could not be deleted.
     */
    suspend fun getValue(fileName: String): Boolean

    /**
     * The backup file fileName, local or cloud; null when its path can't be made.
     */
    suspend fun putFlag(fileName: String, isCloud: Boolean): File?

    /**
     * The local backup files, newest first.
     */
    suspend fun reset(): List<app.data.model.BackupFile>

    /**
     * How many bookmarks are stored.
     */
    suspend fun sync(): Int
}
