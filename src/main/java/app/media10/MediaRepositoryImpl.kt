/*
 * Turns the DAO's stream of duplicate media into album groups, recomputed on every emission.
 */
package app.media10

import app.imageutil.groupByAlbum
import app.media.dao.MediaDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class MediaRepositoryImpl(
    private val mediaDao: MediaDao
) : MediaRepository {

    override suspend fun fetchMedia(): Flow<List<Any?>> {
        // flowOn moves the DAO observation and the grouping map before it onto the IO dispatcher,
        // while collection stays on the caller's context.
        return mediaDao.observeDuplicates()
            .map { duplicates ->
                duplicates.groupByAlbum()
            }
            .flowOn(Dispatchers.IO)
    }

}
