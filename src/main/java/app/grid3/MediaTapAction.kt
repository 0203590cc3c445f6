/*
 * Tap handler that chooses its action from selectionMode; gridItem must be a MediaEntity in both
 * cases.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaTapAction(
    val selectionMode: Boolean,
    val onAction: (MediaListAction) -> Unit,
    val index: Int,
    val gridItem: GridItem,
) : () -> Unit {

    override fun invoke() {
        emitTap()
    }

    fun emitTap() {
        // In selection mode a tap sends OnItemSelected(index, isSelected); otherwise it sends
        // ViewItem, the reverse of MediaLongPressAction.
        if (selectionMode) {
            onAction(MediaListAction.OnItemSelected(index, (gridItem as MediaEntity).isSelected))
        } else {
            onAction(MediaListAction.ViewItem(gridItem as MediaEntity))
        }
    }
}
