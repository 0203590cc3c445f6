/*
 * Sorts MediaItem lists into MediaGroup kinds: each public method hands the whole list to one
 * private helper. Some helpers filter by a name or package prefix, the favourite flag or a
 * LabelChecks test. Others cluster items by identical md5 hash, by perceptual hash distance
 * through a lazily built HashSimilarityCalculator, or by capture time. Nothing but that calculator
 * outlives a call, so the methods can run in any order.
 */
package app.media4

import app.detection.LabelChecks.isStrongClass1 as isBlurry
import app.detection.LabelChecks.isClass1
import app.detection.LabelChecks.isClass3
import app.detection.LabelChecks.isStrongClass2
import app.detection.LabelChecks.isWeakClass1
import app.media.analysis.MediaGroup
import app.media.analysis.MediaGroup.AllMedia
import app.media.analysis.MediaGroup.BlurImages
import app.media.analysis.MediaGroup.Facebook
import app.media.analysis.MediaGroup.FavouriteMedia
import app.media.analysis.MediaGroup.Line
import app.media.analysis.MediaGroup.Notes
import app.media.analysis.MediaGroup.SafeMedia
import app.media.analysis.MediaGroup.ScreenShots
import app.media.analysis.MediaGroup.Signal
import app.media.analysis.MediaGroup.Telegram
import app.media.analysis.MediaGroup.WeChat
import app.media.analysis.MediaGroup.Whatsapp
import app.media.analysis.MediaItem
import java.util.concurrent.TimeUnit
import app.similarity.HashSimilarityCalculator

class MediaGrouper: MediaGrouping {

    /**
     * Built on first use, and only similarImages uses it, so the other groupings never create it.
     */
    private val similarityCalculator by lazy { createSimilarityCalculator() }
    private fun createSimilarityCalculator() = HashSimilarityCalculator()



    /**
     * Only items passing isClass1 reach timeClusters, which then also drops screen captures.
     */
    override fun groupByTime(media: List<MediaItem>): MediaGroup.RelatedImages  {
        return timeClusters(media.filter { it.isClass1() })
    }

    override fun groupSignals(media: List<MediaItem>): MediaGroup.Signal {
        return signalMedia(media)
    }

    override fun groupFacebook(media: List<MediaItem>): MediaGroup.Facebook {
        return facebookMedia(media)
    }

    override fun groupWhatsApp(media: List<MediaItem>): MediaGroup.Whatsapp {
        return whatsAppMedia(media)
    }

    override fun groupLines(media: List<MediaItem>): MediaGroup.Line {
        return lineMedia(media)
    }

    override fun groupScreens(media: List<MediaItem>): MediaGroup.ScreenShots {
        return screenCaptures(media)
    }
    override fun groupDuplicatesByOther(media: List<MediaItem>): MediaGroup.DuplicateVideos {
        return duplicatesByOther(media)
    }

    override fun groupInternalStorage(media: List<MediaItem>): MediaGroup.SafeMedia {
        return internalStorageMedia(media)
    }

    override fun groupTelegram(media: List<MediaItem>): MediaGroup.Telegram {
        return telegramMedia(media)
    }

    override fun groupSimilar(media: List<MediaItem>): MediaGroup.SimilarImages {
        return similarImages(media)
    }

    override fun groupWeChat(media: List<MediaItem>): MediaGroup.WeChat {
        return weChatMedia(media)
    }

    override fun groupFlagged(media: List<MediaItem>): MediaGroup.Notes {
        return flaggedMedia(media)
    }

    override fun groupFavorites(media: List<MediaItem>): MediaGroup.FavouriteMedia {
        return favoriteMedia(media)
    }

    override fun allMedia(media: List<MediaItem>): MediaGroup.AllMedia {
        return AllMedia(media)
    }

    override fun groupCategories(media: List<MediaItem>): MediaGroup.BlurImages {
        return categoryMedia(media)
    }

    override fun groupDuplicatesByHash(media: List<MediaItem>): MediaGroup.DuplicateImages {
        return duplicatesByHash(media)
    }



    /**
     * Keeps items passing the strong class-one check, imported here under the name isBlurry.
     */
    private fun categoryMedia(media: List<MediaItem>) : MediaGroup.BlurImages = BlurImages(media.filter { it.isBlurry() })

    /**
     * Filter for similarImages: it drops screen captures, items failing the weak class-one check,
     * and items with an empty md5 hash or an empty or "no_hash" perceptual hash.
     */
    private fun isGroupable(media: MediaItem): Boolean =
        !isScreenCapture(media) &&
                media.isWeakClass1() &&
                media.md5Hash.isNotEmpty() &&
                media.perceptualHash.isNotEmpty() &&
                media.perceptualHash != "no_hash"

    /**
     * Matches the item name, not packageName, ignoring case, so "line_01.jpg" is included.
     */
    private fun lineMedia(media: List<MediaItem>) : MediaGroup.Line = Line(media.filter { it.name.startsWith("LINE", ignoreCase = true)})

    private fun flaggedMedia(media: List<MediaItem>) : MediaGroup.Notes = Notes(media.filter { it.isStrongClass2() })

    /**
     * Splits the list into runs by dateTime, expecting newest first: an item joins the run when it
     * is 0 to 30 whole minutes older than the run's first item, else it starts a new run. Example
     * 10:40, 10:30, 10:05, 9:00: 10:30 joins; 10:05 is 35 minutes older and opens run 2; 9:00 is
     * 65 minutes older than 10:05 and opens run 3, so only [10:40, 10:30] is returned.
     */
    private fun timeClusters(
        imageList1: List<MediaItem>
    ): MediaGroup.RelatedImages {
        val groupingMap = HashMap<Int, MutableList<MediaItem>>()
        val imageList = imageList1.filter { !isScreenCapture(it) }
        if (imageList.isNotEmpty()) {
            var groupNumber = 1
            // Timestamp of the first item of the current group; every item is compared against it
            var previousTimestamp = imageList[0].dateTime
            for (i in 1 until imageList.size) {
                // A run is written to the map only once it holds two items, so until then a fresh
                // list seeded with the run's first item is rebuilt here; single-item runs never
                // reach the result.
                var currentGroup = groupingMap[groupNumber]
                if (currentGroup == null) {
                    currentGroup = ArrayList()
                    currentGroup.add(imageList[i - 1])
                }
                val timeDiff = previousTimestamp - imageList[i].dateTime
                // toMinutes truncates, so a gap of 30 minutes 59 seconds counts as 30; a negative
                // gap, an item newer than the anchor, falls outside the range and starts a new
                // run.
                val diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff)
                if (diffInMinutes in 0L..30L) {
                    currentGroup.add(imageList[i])
                    if (currentGroup.size > 1) {
                        groupingMap[groupNumber] = currentGroup
                    }
                } else {
                    groupNumber++
                    previousTimestamp = imageList[i].dateTime
                }
            }
        }
        // Group numbers skip the dropped single-item runs; sorting by key returns the runs in
        // input order.
        val sortedGroupingMap = groupingMap.toSortedMap()

        return MediaGroup.RelatedImages(sortedGroupingMap.values.toList())
    }

    private fun internalStorageMedia(media: List<MediaItem>) : MediaGroup.SafeMedia = SafeMedia(media.filter { it.name.startsWith("Internal Storage") })

    /**
     * Same test screenCaptures applies; here it keeps screenshots out of time and similarity
     * grouping.
     */
    private fun isScreenCapture(media: MediaItem): Boolean =
        media.isClass1() && media.name.startsWith("Screen", ignoreCase = true)

    private fun screenCaptures(media: List<MediaItem>) : MediaGroup.ScreenShots = ScreenShots(media.filter { it.isClass1() && it.name.startsWith("Screen", ignoreCase = true)})

    private fun signalMedia(media: List<MediaItem>) : MediaGroup.Signal = Signal(media.filter { it.packageName.startsWith("signal", ignoreCase = true)})

    private fun favoriteMedia(media: List<MediaItem>) : MediaGroup.FavouriteMedia = FavouriteMedia(media.filter { it.isFavourite })

    /**
     * Only class-one items with an md5 hash other than empty or "no_hash" count; hashes held by a
     * single item are dropped, so every returned list has two or more items.
     */
    private fun duplicatesByHash(media: List<MediaItem>): MediaGroup.DuplicateImages {
        val classOneMedia = media.filter { it.md5Hash != "no_hash" && it.md5Hash != "" && it.isClass1() }
        val duplicatesMap = classOneMedia.groupBy { it.md5Hash }.filter { it.value.size > 1 }

        return MediaGroup.DuplicateImages(duplicatesMap.values.toList())
    }

    /**
     * Same as duplicatesByHash, but for items passing isClass3.
     */
    private fun duplicatesByOther(media: List<MediaItem>): MediaGroup.DuplicateVideos {
        val classOneMedia =
            media.filter { it.md5Hash != "no_hash" && it.md5Hash != "" && it.isClass3() }
        val duplicatesMap = classOneMedia.groupBy { it.md5Hash }.filter { it.value.size > 1 }
        return MediaGroup.DuplicateVideos(duplicatesMap.values.toList())
    }

    private fun facebookMedia(media: List<MediaItem>) : MediaGroup.Facebook = Facebook(media.filter { it.name.startsWith("Facebook", ignoreCase = true)})

    private fun weChatMedia(media: List<MediaItem>) : MediaGroup.WeChat = WeChat(media.filter { it.name.startsWith("WeChat", ignoreCase = true)})

    private fun telegramMedia(media: List<MediaItem>) : MediaGroup.Telegram = Telegram(media.filter { it.name.startsWith("Telegram", ignoreCase = true)})



    private fun whatsAppMedia(media: List<MediaItem>) : MediaGroup.Whatsapp = Whatsapp( media.filter { it.name.startsWith("WhatsApp", ignoreCase = true)})

    /**
     * Greedy clustering: each remaining item in turn opens a group and pulls in every later item
     * within perceptual hash distance 0 to 7 of it, removing them so each item joins one group.
     * Distance is measured to the first member only: with A–B 5, B–C 5 and A–C 10, A and B group
     * while C is left out.
     */
    private fun similarImages(imageList: List<MediaItem>): MediaGroup.SimilarImages {
        val groups = mutableListOf<List<MediaItem>>()
        val mutableImageList = imageList
            .filter { isGroupable(it) }
            .toMutableList()

        for (i in mutableImageList.indices) {
            // indices was fixed before removals shortened the list, so stop once i passes its end.
            if (mutableImageList.size <= i) break

            val currentMedia = mutableImageList[i]
            val currentGroup = mutableListOf(currentMedia)
            var j = i + 1
            // A removal shifts the remaining items left, so j only advances when nothing was removed
            while (j < mutableImageList.size) {
                val otherMedia = mutableImageList[j]
                val distance = similarityCalculator.hashDistance(
                    currentMedia.perceptualHash, otherMedia.perceptualHash
                )

                if (distance in 0..7) {
                    currentGroup.add(otherMedia)
                    mutableImageList.remove(otherMedia)
                } else {
                    j++
                }
            }
            // Items with no close match are not returned.
            if (currentGroup.size > 1) {
                groups.add(currentGroup)
            }
        }

        return MediaGroup.SimilarImages(groups)
    }


}
