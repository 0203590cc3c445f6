/*
 * Groups MediaEntity lists into display sections by bucket name, by file size band, by closeness
 * of modification time, and by perceptual-hash distance. Some functions return MediaWithTitleModel
 * groups. Others return a flat List<Any> in which a MediaSelection header comes before the
 * entities of its section. groupByTimeWindow runs its work on Dispatchers.IO.
 * roundDownToTwoDecimals is a standalone numeric helper.
 */
package app.imageutil

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.MediaSelection
import app.media.model.MediaWithTitleModel
import app.media.model.SizeCategory
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import similarity.HashSimilarityCalculator

fun List<MediaEntity>.groupByAlbum(): List<MediaWithTitleModel<MediaEntity>?> {
    // mutableMapOf keeps insertion order, so albums come out in the order their first item
    // appears, and a null bucketName forms its own group.
    val albumMap = mutableMapOf<String?, MutableList<MediaEntity>>()
    forEach { media ->
        val key = media.bucketName
        albumMap
            .getOrPut(key) { mutableListOf() }
            .add(media)
    }
    val mediaWithModels = mutableListOf<MediaWithTitleModel<MediaEntity>?>()
    albumMap.values.forEach { mediasList ->
        val albumModel =
            MediaWithTitleModel(mediasList[0].bucketName.toString(), mediasList.toMutableList(), true)
        mediaWithModels.add(albumModel)
    }
    return mediaWithModels
}

fun List<MediaEntity>.groupByFolderSorted(): List<Any> {
    val mediaItems = mutableListOf<Any>()
    val albumMap = groupBy { it.bucketName }
    // Albums are ordered by the dateModified of each group's first item, not by its newest item.
    val sortedAlbumMap = albumMap.values.toList().sortedByDescending { it[0].dateModified }
    sortedAlbumMap.forEach { mediaLists ->
            val selectedMedia = MediaSelection(mediaLists[0].bucketName)
            mediaItems.addAll(listOf(selectedMedia) + mediaLists.toMutableList())
        }
    return mediaItems
}

fun List<MediaEntity>.groupBySizeCategory(): List<Any> {
    val mediaItems = mutableListOf<Any>()
    // Bands are: above 20 MiB is large, 5 MiB to 20 MiB inclusive is medium, and below 5 MiB is
    // small. For example, exactly 20971520 bytes is medium. Each band is sorted largest first and
    // gets a header only if it is non-empty.
    val largeFilesMap = filter { it.size > 20 * 1024 * 1024 }
    val largeFiles = largeFilesMap.sortedByDescending { it.size }
    val mediumFilesMap =
        filter { it.size in 5 * 1024 * 1024..20 * 1024 * 1024 }
    val mediumFiles = mediumFilesMap.sortedByDescending { it.size }
    val smallFilesMap = filter { it.size < 5 * 1024 * 1024 }
    val smallFiles = smallFilesMap.sortedByDescending { it.size }
    if (largeFiles.isNotEmpty()) {
        val selectedMedia =
            MediaSelection("LARGE", false, SizeCategory.LARGE)
        mediaItems.addAll(listOf(selectedMedia) + largeFiles)
    }
    if (mediumFiles.isNotEmpty()) {
        val selectedMedia =
            MediaSelection("MEDIUM", false, SizeCategory.MEDIUM)
        mediaItems.addAll(listOf(selectedMedia) + mediumFiles)
    }
    if (smallFiles.isNotEmpty()) {
        val selectedMedia =
            MediaSelection("SMALL", false, SizeCategory.SMALL)
        mediaItems.addAll(listOf(selectedMedia) + smallFiles)
    }
    return mediaItems
}

/**
 * Splits the list into windows of at most 30 minutes, measured from each window's first item, and
 * expects newest-first order. Only windows with two or more items are returned.
 */
suspend fun groupByTimeWindow(list: List<MediaEntity>): List<List<MediaEntity?>?> =
    withContext(Dispatchers.IO) {
        // initialize a map
        val timeMap = HashMap<Int, MutableList<MediaEntity?>?>()
        if (list.isNotEmpty()) {
            // initialize a key
            var key = 1
            var first = 0
            // traverse through list
            for (i in 1 until list.size) {
                // When nothing is stored under key yet, a fresh list is seeded with the window's
                // first item. It is stored only once a second item joins.
                var currMediaEntityList = timeMap[key]
                if (currMediaEntityList == null) {
                    currMediaEntityList = ArrayList()
                    currMediaEntityList.add(list[first])
                }
                val timeDiff = list[first].dateModified - list[i].dateModified
                val timeDiffInMin = TimeUnit.MILLISECONDS.toMinutes(timeDiff)
                // A negative difference, meaning an item newer than the window start, also falls
                // to else and opens a new window. Example: times of 100, 90 and 60 minutes give
                // [[100, 90]]. The 60 starts window 2, stays alone and is dropped.
                if (timeDiffInMin in 0..30) {
                    currMediaEntityList.add(list[i])
                    // put the key value pair to map
                    if (currMediaEntityList.size > 1) {
                        timeMap[key] = currMediaEntityList
                    }
                } else {
                    // Item i becomes the start of the next window. It is added when the next
                    // iteration seeds the new list.
                    key++
                    first = i
                }
            }
        }
        // Sorting by key keeps windows in input order; keys may skip numbers where a lone item was
        // dropped.
        timeMap.toSortedMap().values.toList()
    }

/**
 * Clusters greedily. Each remaining item collects every later item whose pHash distance to it is 0
 * to 7. Those items are removed from the working list, so each image joins at most one group.
 */
fun List<MediaEntity>.groupSimilarImages(): List<MediaWithTitleModel<MediaEntity>?> {
    val mutableList = toMutableList()
    val size = mutableList.size
    val mediasOfModel = mutableListOf<MediaWithTitleModel<MediaEntity>>()
    val hashSimilarityCalculator = HashSimilarityCalculator()
    for (i in 0 until size) {
        // Removals shrink the working list below its original size, so later indices may no longer
        // exist.
        if (mutableList.size > i) {
            val media1 = mutableList[i]
            val mediasList = mutableListOf<MediaEntity>()
            mediasList.add(media1)
            var j = i + 1
            while (j < mutableList.size) {
                val media2 = mutableList[j]
                val distance =
                    hashSimilarityCalculator.calculateDistance(media1.pHashValue, media2.pHashValue)
                if (distance >= 0 && distance < 8) {
                    mediasList.add(media2)
                    mutableList.remove(media2)
                    // the next item has moved into the removed slot
                    j--
                }
                j++
            }
            if (mediasList.size > 1) {
                // The title is the anchor's index in the shrunken working list, not in the input.
                val model = MediaWithTitleModel(i.toString(), mediasList)
                mediasOfModel.add(model)
            }
        }
    }
    return mediasOfModel
}

fun List<List<MediaEntity>>.groupByTimestamp() :List<MediaWithTitleModel<MediaEntity>?> {
    val mediasOfModel = mutableListOf<MediaWithTitleModel<MediaEntity>>()
    forEach {
        // Each inner list must be non-empty, because it[0] throws on an empty list.
        mediasOfModel.add(MediaWithTitleModel(it[0].dateModified.toString(),it.toMutableList()))
    }
    // Titles are strings, so the ordering is lexicographic: "999" sorts after "1000".
    mediasOfModel.sortBy { it.title }
    return mediasOfModel
}



fun roundDownToTwoDecimals(size: Float) = runCatching {
    // Locale.ROOT fixes '.' as the decimal separator, and FLOOR rounds toward negative infinity.
    // For example, 3.456 gives 3.45 and -1.234 gives -1.24. Any parse or format failure returns
    // the input unchanged.
    DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).apply { roundingMode = RoundingMode.FLOOR }.format(size.toString().replace(",",".").toFloat()).toFloat()
}.getOrElse { size }
