/*
 * Links media storage and favorite storage. It turns the DAO's date-ordered media stream into
 * grouped MediaState values, and it keeps the favorites table and each media row's flag in step
 * when a favorite is toggled.
 */
package app.favorite.data

import app.imageutil.groupByFolderSorted
import app.imageutil.groupBySizeCategory
import app.media.dao.FavoriteRepository
import app.media.dao.MediaDao
import app.media.model.MediaState

import com.zalrozo.storage.engine.api.old.model.MediaEntity

import kotlinx.coroutines.flow.Flow as f_2
import kotlinx.coroutines.flow.FlowCollector as g_2

class MediaRepositoryImpl(
    private val mediaDao: MediaDao,
    private val favoriteDao: FavoriteRepository
) : MediaRepository {

    override suspend fun observeAll(): f_2<MediaState> {
        val byDate = mediaDao.observeByDate()
        // Maps every emitted media list to its grouped state.
        return object : f_2<MediaState> {
            override suspend fun collect(collector: g_2<MediaState>) {
                // Collecting the DAO flow starts only when a caller collects the returned flow.
                // Each emitted list is grouped twice, by groupByFolderSorted and by
                // groupBySizeCategory, before it is passed on.
                byDate.collect(object : g_2<List<MediaEntity>> {
                    override suspend fun emit(value: List<MediaEntity>) {
                        collector.emit(
                            MediaState(
                                mediaByDate = value.groupByFolderSorted(),
                                mediaBySize = value.groupBySizeCategory()
                            )
                        )
                    }
                })
            }
        }
    }

    override suspend fun updateFavorite(media: MediaEntity) {

        // A removal finds the favorite by the media path, while the media row is updated by its id
        // afterwards. The two writes are separate calls, so if the second throws, the favorites
        // table has already changed.
        if (media.isFavorite) {
            favoriteDao.insertFavorite(media.toFavoriteEntity())
        } else {
            favoriteDao.removeFavoriteById(media.path)
        }

        mediaDao.setFavourite(media.id, media.isFavorite)
    }

}
