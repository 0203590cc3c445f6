package app.content

import app.media.model.StorageMediaModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow
import result.LoadResult

/**
 * The media of the device's shared storage, read from MediaStore (MediaStoreSource): each observe
 * call emits Loading, then the whole list.
 */
interface StorageDataSource {
    suspend fun observeAudios(): Flow<LoadResult<List<StorageMediaModel>>>

    suspend fun observeVideos(): Flow<LoadResult<List<StorageMediaModel>>>

    suspend fun observeImages(): Flow<LoadResult<List<StorageMediaModel>>>

    suspend fun observeTrashed(): Flow<LoadResult<List<StorageMediaModel>>>

    suspend fun observeFolders(folders: List<String>): Flow<LoadResult<List<StorageMediaModel>>>

    suspend fun observeDownloads(): Flow<LoadResult<List<StorageMediaModel>>>

    /**
     * Deletes the media file of entity from storage; true when a row went.
     */
    suspend fun deleteMedia(entity: MediaEntity): Boolean
}
