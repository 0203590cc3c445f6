/*
 * Long-press handler whose action depends on selectionMode; in either case gridItem must be a
 * MediaEntity or the cast throws.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaLongPressAction(
    val selectionMode: Boolean,
    val onAction: (MediaListAction) -> Unit,
    val gridItem: GridItem,
    val index: Int,
) : () -> Unit {

    override fun invoke() {
        emitLongPress()
    }

    fun emitLongPress() {
        // In selection mode a long press sends ViewItem; otherwise it sends OnItemLongClick with
        // the index and isSelected.
        if (selectionMode) {
            onAction(MediaListAction.ViewItem(gridItem as MediaEntity))
        } else {
            onAction(MediaListAction.OnItemLongClick(index, (gridItem as MediaEntity).isSelected))
        }
    }
}
