/*
 * Maps each emission of the DAO's bucket stream to a MediaState, so the state updates whenever the
 * stored data changes.
 */
package app.media12

import app.imageutil.groupByFolderSorted
import app.imageutil.groupBySizeCategory
import app.media.dao.MediaDao
import app.media.model.MediaState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MediaRepository(
    private val mediaDao: MediaDao,
) : SuspendTask {

    override suspend fun run(): Flow<MediaState> {
        return mediaDao.observeByBucket().map {
            // Both groupings are built from the same emitted list.
            MediaState(it.groupByFolderSorted(), it.groupBySizeCategory())
        }
    }

}
