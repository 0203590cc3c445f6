/*
 * Handles the option action on a grid item. While selecting, it asks to view the item; otherwise
 * it sends a long-click action with the index and the current selected state.
 */
package app.media.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaActionOption(
    private val isSelecting: Boolean,
    private val onAction: (MediaListAction) -> Unit,
    private val item: GridItem,
    private val index: Int
) {
    fun onMediaOption() {
        if (isSelecting) onAction(MediaListAction.ViewItem(item as MediaEntity))
        else onAction(
            MediaListAction.OnItemLongClick(
                index,
                (item as MediaEntity).isSelected,
            ),
        )
    }
}
