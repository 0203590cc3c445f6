/*
 * Streams the stored images from the DAO and regroups each emitted list with groupByAlbum, so
 * every database change yields a freshly grouped list.
 */
package media

import app.imageutil.groupByAlbum
import app.media.dao.MediaDao
import app.media.model.MediaWithTitleModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class MediaRepository(private val mediaDao: MediaDao) : DuplicateImageFinder {
    /**
     * flowOn shifts the upstream query and the map step onto Dispatchers.IO, while collectors keep
     * their own context.
     */
    override fun observeMedia(): Flow<List<MediaWithTitleModel<MediaEntity>?>> = mediaDao.observeImages()
        .map { it.groupByAlbum() }
        .flowOn(Dispatchers.IO)
}
