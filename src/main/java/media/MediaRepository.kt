package media

import app.imageutil.groupByAlbum
import app.media.dao.MediaDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class MediaRepository(private val mediaDao: MediaDao) : DuplicateImageFinder {
    /**
     * flowOn moves both the DAO query and the album grouping onto Dispatchers.IO.
     */
    override fun observeMedia(): Flow<List<Group<RawMedia>>> = mediaDao.observeImages()
        .map { it.groupByAlbum() }
        .flowOn(Dispatchers.IO)
}
