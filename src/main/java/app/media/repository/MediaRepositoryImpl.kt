package app.media.repository

import app.imageutil.groupByAlbum
import app.imageutil.groupByFolderSorted
import app.imageutil.groupBySizeCategory
import app.media.dao.MediaDao
import app.media.model.MediaState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of [CapabilityEvents] backed by [MediaDao].
 */
class MediaRepositoryImpl(
    private val mediaDao: MediaDao,

) : CapabilityEvents {

    /**
     * Maps each media list emitted by the DAO to a grouped [MediaState].
     */
    override suspend fun observeTrashed(): Flow<MediaState> {
        // Both groupings are recomputed from the full list on every DAO emission, so each state
        // reflects one consistent snapshot.
        return mediaDao.observeTrashed().map { media ->
            MediaState(
                mediaByDate = media.groupByFolderSorted(),
                mediaBySize = media.groupBySizeCategory()
            )
        }
    }

}
