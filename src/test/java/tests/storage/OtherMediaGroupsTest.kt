package tests.storage

import androidx.test.core.app.ApplicationProvider
import app.media.model.DirectoryModel
import app.media.model.MediaSelection
import app.media.model.SizeCategory
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import download.tabs.MediaGroupRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The other-media tabs: all folders or one, listed by month (newest first) or by size, with selection by header or item. */
@RunWith(RobolectricTestRunner::class)
class OtherMediaGroupsTest {
    private val mb = 1024L * 1024
    private val march = MediaEntity(id = 1, path = "/sd/Docs/a.pdf", size = 30 * mb, dateModified = 300, modifiedMonthAndYearString = "Mar 2024")
    private val jan = MediaEntity(id = 2, path = "/sd/Docs/b.pdf", size = 1 * mb, dateModified = 100, modifiedMonthAndYearString = "Jan 2024")
    private val song = MediaEntity(id = 3, path = "/sd/Music/c.mp3", size = 5 * mb, dateModified = 200, modifiedMonthAndYearString = "Feb 2024")
    private val groups = MediaGroupRepository(ApplicationProvider.getApplicationContext()).apply {
        setGroupedData(
            mutableMapOf("/sd/Docs" to mutableListOf(march, jan), "/sd/Music" to mutableListOf(song)),
            listOf(DirectoryModel("All", 0, 0, "", ""), DirectoryModel("Music", 0, 0, "", "/sd/Music")),
        )
    }

    private fun titles(items: List<Any>) = items.map { if (it is MediaSelection) "${it.title}${if (it.isAllMediaSelected) "*" else ""}" else (it as MediaEntity).id }

    @Test
    fun tabsListByMonthOrSize() {
        assertEquals(listOf("Mar 2024", 1L, "Feb 2024", 3L, "Jan 2024", 2L), titles(groups.getItemsForTab(0, groupByMonth = true)))
        assertEquals(listOf("LARGE", 1L, "MEDIUM", 3L, "SMALL", 2L), titles(groups.getItemsForTab(0, groupByMonth = false)))
        assertEquals(listOf("Feb 2024", 3L), titles(groups.getItemsForTab(1, groupByMonth = true)))
    }

    @Test
    fun selectionByHeaderAndItem() {
        groups.selectByMonth(0, "Jan 2024", true)
        groups.selectByCategory(1, SizeCategory.MEDIUM, true)
        assertEquals(listOf("Mar 2024", 1L, "Feb 2024*", 3L, "Jan 2024*", 2L), titles(groups.getItemsForTab(0, groupByMonth = true)))
        assertEquals(6 * mb, groups.getSelectedSize())
        groups.toggleSelection(groups.getSelectedItems().first { it.id == 3L })
        assertEquals(listOf(2L), groups.getSelectedItems().map { it.id })
        groups.clearSelection()
        assertEquals(0, groups.getSelectedCount())
    }
}
