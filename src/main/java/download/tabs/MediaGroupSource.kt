package download.tabs

import app.media.model.DirectoryModel
import app.media.model.SizeCategory
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** The other-media tabs' items grouped by folder, and the selection made on them. */
interface MediaGroupSource {
    fun setGroupedData(groupedByFolder: MutableMap<String, MutableList<MediaEntity>>, tabsList: List<DirectoryModel>)

    fun getItemsForTab(tabIndex: Int, groupByMonth: Boolean): List<Any>

    fun selectByCategory(tabIndex: Int, category: SizeCategory, selected: Boolean)

    fun selectByMonth(tabIndex: Int, month: String, selected: Boolean)

    fun toggleSelection(mediaItem: MediaEntity)

    fun getSelectedCount(): Int

    fun getSelectedSize(): Long

    fun getSelectedItems(): List<MediaEntity>

    fun clearSelection()
}
