/*
 * Maps each emission of `mediaDao.observeRecent()` through `groupByTimeWindow`, strips null
 * entries from every window, then applies `groupByTimestamp`, with all upstream work moved onto
 * `Dispatchers.IO`.
 */
package app.startup

import app.imageutil.groupByTimeWindow
import app.imageutil.groupByTimestamp
import app.media.dao.MediaDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers

class MediaRepositoryImpl(
    private val mediaDao: MediaDao,
) : StartupChecker {
    override suspend fun checkStartup(): Flow<List<Any?>> {
        return mediaDao.observeRecent().map { items ->
            val windowed = groupByTimeWindow(items)
            windowed.map { it.orEmpty().filterNotNull() }.groupByTimestamp()
        }.flowOn(Dispatchers.IO)
    }
}
