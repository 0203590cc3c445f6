package app.contracts

import com.zalrozo.migration.internal.data.model.FileAsset

/** Every file of a backup that is to be sent. */
interface BackupFileProvider {
    suspend fun listAllFiles(): List<FileAsset>
}
