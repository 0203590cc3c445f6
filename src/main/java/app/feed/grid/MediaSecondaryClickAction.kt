/*
 * Handles the secondary gesture on a media tile, and selectable decides which action it sends.
 */
package app.feed.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaSecondaryClickAction(
    private val selectable: Boolean,
    private val onClick: (MediaListAction) -> Unit,
    private val item: GridItem,
    private val index: Int
) {
    fun onMediaSecondaryClick() {
        // When selectable is true, the item is viewed. Otherwise a long-click action carries the
        // index and the current isSelected flag, for example index 4 and false. Both paths cast
        // the item to MediaEntity.
        if (selectable) {
            onClick(MediaListAction.ViewItem(item as MediaEntity))
        } else {
            onClick(
                MediaListAction.OnItemLongClick(
                    index,
                    (item as MediaEntity).isSelected
                )
            )
        }
    }
}
