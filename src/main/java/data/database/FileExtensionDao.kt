package data.database

import transfer.data.SelectedFileExtensionsEntity

/** The file extensions the user picked to send (table file_extensions). */
interface FileExtensionDao {
    suspend fun insert(list: SelectedFileExtensionsEntity)
}
