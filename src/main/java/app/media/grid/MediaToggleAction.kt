/*
 * Mirrors MediaSelectAction with the branches swapped: in selection mode it sends OnItemSelected
 * with index and isSelected, otherwise ViewItem.
 */
package app.media.grid

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.GridItem

class MediaToggleAction(
    val selectionMode: Boolean,
    val onAction: (MediaListAction) -> Unit,
    val index: Int,
    val item: GridItem,
) : () -> Unit {
    fun toggle() {
        // Each branch casts to MediaEntity, so either path throws for another GridItem type.
        if (selectionMode) {
            onAction(MediaListAction.OnItemSelected(index, (item as MediaEntity).isSelected))
        } else {
            onAction(MediaListAction.ViewItem(item as MediaEntity))
        }
    }

    override fun invoke(): Unit = toggle()
}
