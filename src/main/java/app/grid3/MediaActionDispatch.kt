/*
 * Sends OnItemSelected with the stored index and the item's current isSelected value; gridItem
 * must be a MediaEntity, otherwise the cast throws.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaActionDispatch(
    val onAction: (MediaListAction) -> Unit,
    val index: Int,
    val gridItem: GridItem,
) : () -> Unit {

    override fun invoke() {
        emitAction()
    }

    fun emitAction() {
        onAction(MediaListAction.OnItemSelected(index, (gridItem as MediaEntity).isSelected))
    }
}
