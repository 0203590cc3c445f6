package app.favorite.data

import app.media.model.MediaState
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow

/** All media grouped by folder and size, and the favourite flag of one item (MediaRepositoryImpl). */
interface MediaRepository {
    suspend fun observeAll(): Flow<MediaState>

    suspend fun updateFavorite(media: MediaEntity)
}
