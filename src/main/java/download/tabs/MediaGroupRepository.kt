/*
 * Keeps media entries grouped by folder path and answers tab-based queries and selection changes
 * against them. setGroupedData must run first, because both properties are lateinit and any other
 * method would throw before it. Tab 0 covers every folder, while any other tab index looks up a
 * folder path in tabsList and touches only that folder's list. Selection changes replace list
 * elements with copies carrying the new flag. The caller's mutable lists are therefore altered in
 * place, and later reads such as getItemsForTab and getSelectedItems see the change.
 */
package download.tabs

import android.content.Context
import app.media.model.DirectoryModel
import app.media.model.SizeCategory
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File

class MediaGroupRepository(
    private val context: Context
) : MediaGroupSource {
    /**
     * Keys are folder paths, and toggleSelection relies on each key matching File(path).parent of
     * its entries exactly.
     */
    lateinit var groupedByFolder: MutableMap<String, MutableList<MediaEntity>>
    /**
     * Indexed directly by tab index, so the entry at index 0 is never consulted for a path.
     */
    lateinit var tabsList: List<DirectoryModel>
    override fun selectByCategory(tabIndex: Int, category: SizeCategory, selected: Boolean) {
        // Size thresholds in bytes: large above 20 MB, medium 5..20 MB, small below 5 MB
        val applyToList: (MutableList<MediaEntity>) -> Unit = { list ->
            for (i in list.indices) {
                val size = list[i].size
                val shouldSelect = when (category) {
                    SizeCategory.LARGE -> size > 20 * 1024 * 1024
                    // Both ends are inclusive, so a file of exactly 20 MB (20,971,520 bytes)
                    // counts as medium, not large.
                    SizeCategory.MEDIUM -> size in (5 * 1024 * 1024)..(20 * 1024 * 1024)
                    SizeCategory.SMALL -> size < 5 * 1024 * 1024
                }
                if (shouldSelect) {
                    // Only matching entries change, and non-matching ones keep whatever flag they
                    // already had.
                    list[i] = list[i].copy(isSelected = selected)
                }
            }
        }
        if (tabIndex == 0) {
            groupedByFolder.forEach { (_, list) -> applyToList(list) }
        } else {
            // An index beyond tabsList, or a folder missing from the map, leaves everything
            // unchanged.
            val path = tabsList.getOrNull(tabIndex)?.directoryPath
            if (path != null) {
                groupedByFolder[path]?.let { applyToList(it) }
            }
        }
    }

    override fun toggleSelection(mediaItem: MediaEntity) {
        // A path with no parent makes the call a no-op. For example, /sdcard/DCIM/a.jpg looks up
        // the list keyed /sdcard/DCIM.
        val parentPath = File(mediaItem.path).parent ?: return
        val list = groupedByFolder[parentPath] ?: return
        // Only the first entry with the same id is flipped.
        val index = list.indexOfFirst { it.id == mediaItem.id }
        if (index != -1) {
            list[index] = list[index].copy(isSelected = !list[index].isSelected)
        }
    }

    override fun selectByMonth(tabIndex: Int, month: String, selected: Boolean) {
        if (tabIndex == 0) {
            groupedByFolder.forEach { (_, list) ->
                for (i in list.indices) {
                    // Matching is exact string equality on the month label.
                    if (list[i].modifiedMonthAndYearString == month) {
                        list[i] = list[i].copy(isSelected = selected)
                    }
                }
            }
        } else {
            val path = tabsList.getOrNull(tabIndex)?.directoryPath
            if (path != null) {
                val list = groupedByFolder[path]
                if (list != null) {
                    for (i in list.indices) {
                        if (list[i].modifiedMonthAndYearString == month) {
                            list[i] = list[i].copy(isSelected = selected)
                        }
                    }
                }
            }
        }
    }

    override fun setGroupedData(
        groupedByFolder: MutableMap<String, MutableList<MediaEntity>>,
        tabsList: List<DirectoryModel>) {
        this.groupedByFolder = groupedByFolder
        this.tabsList = tabsList
    }

    override fun getItemsForTab(tabIndex: Int, groupByMonth: Boolean): List<Any> {

        val list: List<MediaEntity> = if (tabIndex == 0) {
            // Folders are concatenated in the map's iteration order.
            groupedByFolder.values.flatten()
        } else {
            val path = tabsList.getOrNull(tabIndex)?.directoryPath
            // An unknown tab or folder yields an empty list, and the section builders then return
            // no rows.
            path?.let { groupedByFolder[it] } ?: emptyList()

        }
        return if (groupByMonth) {
            groupByMonth(list)
        } else {
            categorizeBySize(list)
        }
    }

    override fun getSelectedCount(): Int {
        // Counts across all folders, whatever tab is showing.
        return groupedByFolder.values.flatten().count { it.isSelected }

    }

    override fun getSelectedSize(): Long {
        return groupedByFolder.values.flatten()
            .filter { it.isSelected }
            .sumOf { it.size }
    }

    override fun getSelectedItems(): List<MediaEntity> {
        return groupedByFolder.values.flatten().filter { it.isSelected }
    }

    override fun clearSelection() {
        groupedByFolder.forEach { (_, list) ->
            for (i in list.indices) {
                // Unselected entries are left as they are rather than copied again.
                if (list[i].isSelected) {
                    list[i] = list[i].copy(isSelected = false)
                }
            }
        }
    }
}
