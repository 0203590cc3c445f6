/*
 * Handles the primary tap on a media tile. The same selectable flag picks the opposite actions to
 * MediaSecondaryClickAction.
 */
package app.feed.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaSelectAction(
    private val selectable: Boolean,
    private val onClick: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem
) {
    fun onMediaSelected() {
        // True toggles selection through OnItemSelected with the current isSelected flag; false
        // opens the item with ViewItem.
        if (selectable) {
            onClick(MediaListAction.OnItemSelected(index, (item as MediaEntity).isSelected))
        } else {
            onClick(MediaListAction.ViewItem(item as MediaEntity))
        }
    }
}
