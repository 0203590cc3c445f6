package tests.storage

import app.media4.MediaEntityMapper
import app.media4.MediaGrouper
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class MediaGroupingTest {

    private fun row(id: Long, name: String, type: Int = 1, md5: String = "", phash: String = "", blur: Float = 0f) =
        MediaEntityMapper().toModel(MediaEntity(id = id, name = name, mediaType = type, hashValue = md5,
            pHashValue = phash, blurValue = blur, clearValue = 0.1f, bucketName = "Camera"))

    @Test
    fun rowsFallIntoDuplicateSimilarBlurAndScreenshotGroups() {
        val items = listOf(
            row(1, "IMG_1.jpg", md5 = "aa", phash = "0"),
            row(2, "IMG_2.jpg", md5 = "aa", phash = "3"),      // same md5 as 1; 2 bits from 1
            row(3, "IMG_3.jpg", md5 = "bb", phash = "65535"),  // 16 bits away: no similar
            row(4, "VID_1.mp4", type = 3, md5 = "aa"),         // a video never joins image duplicates
            row(5, "Screenshot_1.png", md5 = "cc", phash = "1"),
            row(6, "IMG_6.jpg", md5 = "no_hash", blur = 0.9f),
        )
        val grouper = MediaGrouper()

        assertEquals(listOf(listOf(1L, 2L)), grouper.groupDuplicatesByHash(items).media.map { g -> g.map { it.id } })
        assertEquals(listOf(listOf(1L, 2L)), grouper.groupSimilar(items).media.map { g -> g.map { it.id } })
        assertEquals(listOf(6L), grouper.groupCategories(items).media.map { it.id })
        assertEquals(listOf(5L), grouper.groupScreens(items).media.map { it.id })
        assertEquals(0, grouper.groupDuplicatesByOther(items).groupCount)
        assertEquals(6, grouper.allMedia(items).groupCount)
    }
}
