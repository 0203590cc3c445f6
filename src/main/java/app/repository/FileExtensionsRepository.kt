package app.repository

import data.database.FileExtensionDao
import transfer.data.SelectedFileExtensionsEntity

/** Keeps, per transfer, the file extensions the sender chose, so a resumed clone sends the same kinds of files. */
class FileExtensionsRepository(private val fileExtensionDao: FileExtensionDao) {
    suspend fun saveFileExtension(transferId: String, extensions: String) =
        fileExtensionDao.insert(SelectedFileExtensionsEntity(0, transferId, extensions))
}
