/*
 * Handles a tap on a grid item. While selecting, it sends OnItemSelected with the index and the
 * current selected flag; otherwise it sends ViewItem. Either way the item must be a MediaEntity.
 */
package app.media.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaClickAction(
    private val isSelecting: Boolean,
    private val onAction: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem
) {
    fun onMediaClick() {
        if (isSelecting) onAction(
            MediaListAction.OnItemSelected(
                index,
                (item as MediaEntity).isSelected,
            )
        )
        else onAction(MediaListAction.ViewItem(item as MediaEntity))
    }
}
