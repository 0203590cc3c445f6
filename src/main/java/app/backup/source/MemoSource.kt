package app.backup.source

import com.zalrozo.migration.internal.data.model.FileAsset

/** Finds the memo backup file on this device, or null when there is none. */
interface MemoSource {
    suspend fun findMemoBackup(): FileAsset?
}
