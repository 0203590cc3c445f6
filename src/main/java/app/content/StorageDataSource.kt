package app.content

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File

/**
 * The files of the device's shared storage that the cleaner works on: deleting files and media,
 * clearing the app's cache, and refreshing, syncing, backing up and resetting what it knows.
 */
interface StorageDataSource {
    suspend fun clearCache()

    suspend fun deleteItems(items: List<File>)

    /**
     * Deletes the media file of entity from storage.
     */
    suspend fun deleteMedia(entity: MediaEntity)

    suspend fun refresh()

    suspend fun sync()

    suspend fun reset()

    suspend fun backup()
}
