package app.backup.source

import com.zalrozo.migration.internal.data.model.FileAsset

/** Finds the chat app's backup file on this device, or null when there is none. */
interface LineBackupSource {
    suspend fun findBackupFile(): FileAsset?
}
