package app.gallery.analysis

import app.media.analysis.MediaGroup
import app.media.analysis.MediaItem
import app.media.analysis.MediaWithAnalyzing
import app.media.dao.MediaDao
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import media.DuplicateImageFinder
import app.files.FileFlowProvider
import format.BytesFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import app.media4.MediaGrouping
import app.media4.MediaItemMapper
import app.settings.FlagPreferences
import similar.SimilarImageFinder

internal class GalleryRepository(
    private val mediaDao: MediaDao,
    private val mediaItemMapper: MediaItemMapper<MediaEntity>,
    private val mediaTypeMapper: MediaGrouping,
    private val prefManager: FlagPreferences,
    private val similarImages: SimilarImageFinder,
    private val duplicateImages: DuplicateImageFinder,
    private val bytesFormatter: BytesFormatter,
) : FileFlowProvider {

    /**
     * This, the starred and the trash flow are built on each call, so each read starts a new flow
     * instead of sharing one.
     */
    override fun getRecentFlow() = duplicateImages.observeMedia()

    override fun getStarredFlow() = similarImages.observeSimilar()

    override fun getTrashFlow(): Flow<MediaWithAnalyzing>
        {
            val quickGroups: Flow<List<MediaGroup>> = mediaDao.observeSorted()
                .map { rows ->
                    val items = rows.map { row -> mediaItemMapper.toModel(row) }
                    // The fifteen groups keep this fixed order. The active group is appended last,
                    // so each emission holds sixteen entries.
                    listOf(
                        mediaTypeMapper.groupByTime(items),
                        mediaTypeMapper.groupSignals(items),
                        mediaTypeMapper.groupFacebook(items),
                        mediaTypeMapper.groupWhatsApp(items),
                        mediaTypeMapper.groupLines(items),
                        mediaTypeMapper.groupScreens(items),
                        mediaTypeMapper.groupDuplicatesByOther(items),
                        mediaTypeMapper.groupInternalStorage(items),
                        mediaTypeMapper.groupTelegram(items),
                        mediaTypeMapper.groupWeChat(items),
                        mediaTypeMapper.groupFlagged(items),
                        mediaTypeMapper.groupFavorites(items),
                        mediaTypeMapper.allMedia(items),
                        mediaTypeMapper.groupCategories(items),
                        mediaTypeMapper.groupDuplicatesByHash(items),
                    )
                }

            val similarGroups: Flow<List<MediaGroup>> = observeMediaItems().map { items ->
                listOf(mediaTypeMapper.groupSimilar(items))
            }

            // combine emits nothing until the sorted rows, the active rows and the first-scan flag
            // have each produced a value. After that, a new value from any one of them rebuilds
            // the whole list. flowOn runs the mapping and grouping above it on the context from
            // Dispatchers.IO.
            return quickGroups
                .combine(similarGroups) { quick, similar -> quick + similar }
                // Analysis is still running until the first scan has been recorded.
                .combine(prefManager.hasFirstScannedFlow()) { list, hasFirstScanned ->
                    MediaWithAnalyzing(mediaTypes = list, isAnalyzing = !hasFirstScanned)
                }
                .flowOn(Dispatchers.IO)
        }

    /**
     * Uses the same mapper as the sorted rows, so all groups see one item model.
     */
    private fun observeMediaItems(): Flow<List<MediaItem>> =
        mediaDao.observeActive().map { rows -> rows.map { row -> mediaItemMapper.toModel(row) } }
}
