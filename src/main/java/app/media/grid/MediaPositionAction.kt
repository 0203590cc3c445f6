/*
 * Sends OnItemSelected with the item's index and its current selected flag, whatever the selection
 * mode; the item must be a MediaEntity or the cast throws ClassCastException.
 */
package app.media.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaPositionAction(
    private val onAction: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem
) {
    fun onMediaPosition() {
        onAction(
            MediaListAction.OnItemSelected(
                index,
                (item as MediaEntity).isSelected,
            ),
        )
    }
}
