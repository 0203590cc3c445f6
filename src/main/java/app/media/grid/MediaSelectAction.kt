/*
 * Handler whose action depends on selectionMode: in selection mode it sends ViewItem, otherwise
 * OnItemLongClick with index and isSelected.
 */
package app.media.grid

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.GridItem

class MediaSelectAction(
    val selectionMode: Boolean,
    val onAction: (MediaListAction) -> Unit,
    val item: GridItem,
    val index: Int,
) : () -> Unit {
    fun select() {
        // selectionMode is fixed at construction, so a mode change needs a new instance.
        if (selectionMode) {
            onAction(MediaListAction.ViewItem(item as MediaEntity))
        } else {
            onAction(MediaListAction.OnItemLongClick(index, (item as MediaEntity).isSelected))
        }
    }

    override fun invoke(): Unit = select()
}
