package app.content

import app.imageutil.ImageUtils
import app.media.model.StorageMediaModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Each load function maps a different source into MediaEntity with the same field mapping. A
 * change to one mapping needs copying to the others to keep entities consistent.
 */
class MediaStoreSource {

    suspend fun loadMedia(
        directories: List<File>
    ): List<MediaEntity> = coroutineScope {

        async {
            // A null videoDuration becomes 0L, so non-video assets always carry a duration of
            // zero. Both date texts come from dateModified, not dateAdded.
            foldersOf(directories).map { asset ->
                MediaEntity(
                    id = asset.id,
                    displayName = asset.name,
                    asset.name,
                    path = asset.path,
                    size = asset.size,
                    dateAdded = asset.dateAdded,
                    dateModified = asset.dateModified,
                    durationMs = asset.videoDuration ?: 0L,
                    mimeType = asset.mimeType,
                    extension = asset.extension,
                    width = asset.width,
                    height = asset.height,
                    dateModifiedText = ImageUtils.formatDayMonthYear(asset.dateModified),
                    dateText = ImageUtils.formatMonthYear(asset.dateModified),
                    cacheControlPolicy = asset.mediaType,
                    bucketDisplayName = asset.bucketName
                )
            }
        }.await()
    }

    /**
     * Images and videos load concurrently. If either fails, coroutineScope cancels the other and
     * rethrows, so no partial list is returned. Sorting runs only after both have finished.
     */
    suspend fun mergeMedia(): List<StorageMediaModel> = coroutineScope {
        val images = async { imagesOf(false) }
        val videos = async { videosOf(false) }

        // Images are concatenated before videos. The date sort then interleaves them, and only
        // ties keep this order.
        images.await() + videos.await()
    }.sortedWith(EntryByValueComparator())

    suspend fun loadDatabaseMedia(): List<MediaEntity> = coroutineScope {
        async {
            audioOf().map { asset ->
                MediaEntity(
                    id = asset.id,
                    displayName = asset.name,
                    asset.name,
                    path = asset.path,
                    size = asset.size,
                    dateAdded = asset.dateAdded,
                    dateModified = asset.dateModified,
                    durationMs = asset.videoDuration ?: 0L,
                    mimeType = asset.mimeType,
                    extension = asset.extension,
                    width = asset.width,
                    height = asset.height,
                    dateModifiedText = ImageUtils.formatDayMonthYear(asset.dateModified),
                    dateText = ImageUtils.formatMonthYear(asset.dateModified),
                    cacheControlPolicy = asset.mediaType,
                    bucketDisplayName = asset.bucketName
                )
            }
        }.await()
    }

    suspend fun loadCachedMedia(): List<MediaEntity> = coroutineScope {
        async {
            documentsOf().map { asset ->
                MediaEntity(
                    id = asset.id,
                    displayName = asset.name,
                    asset.name,
                    path = asset.path,
                    size = asset.size,
                    dateAdded = asset.dateAdded,
                    dateModified = asset.dateModified,
                    durationMs = asset.videoDuration ?: 0L,
                    mimeType = asset.mimeType,
                    extension = asset.extension,
                    width = asset.width,
                    height = asset.height,
                    dateModifiedText = ImageUtils.formatDayMonthYear(asset.dateModified),
                    dateText = ImageUtils.formatMonthYear(asset.dateModified),
                    cacheControlPolicy = asset.mediaType,
                    bucketDisplayName = asset.bucketName
                )
            }
        }.await()
    }

    suspend fun loadFallbackMedia(): List<MediaEntity> = coroutineScope {
        async {
            downloadsOf().map { asset ->
                MediaEntity(
                    id = asset.id,
                    displayName = asset.name,
                    asset.name,
                    path = asset.path,
                    size = asset.size,
                    dateModified = asset.dateModified,
                    dateAdded = asset.dateAdded,
                    durationMs = asset.videoDuration ?: 0L,
                    mimeType = asset.mimeType,
                    extension = asset.extension,
                    width = asset.width,
                    height = asset.height,
                    dateModifiedText = ImageUtils.formatDayMonthYear(asset.dateModified),
                    dateText = ImageUtils.formatMonthYear(asset.dateModified),
                    cacheControlPolicy = asset.mediaType,
                    bucketDisplayName = asset.bucketName,
                )
            }
        }.await()
    }

    /**
     * Orders by dateAdded only, so equal timestamps compare as 0 even for different items.
     */
    internal class EntryByValueComparator : Comparator<StorageMediaModel> {
        override fun compare(
            image1: StorageMediaModel,
            image2: StorageMediaModel
        ): Int {
            // Arguments are swapped so larger dateAdded sorts first, giving newest-first order.
            // sortedWith is stable, so entries with equal dateAdded keep their merged order, with
            // images ahead of videos.
            return image2.dateAdded.compareTo(image1.dateAdded)
        }
    }
}
