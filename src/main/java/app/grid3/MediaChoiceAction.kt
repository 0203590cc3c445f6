/*
 * Click handler that sends one MediaListAction for a grid item, chosen by selected. The item must
 * be a MediaEntity, or the cast throws.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** MediaChoiceAction — dispatches view or long-click depending on selection mode */
class MediaChoiceAction(
    private val selected: Boolean,
    private val onClick: (MediaListAction) -> Unit,
    private val item: GridItem,
    private val index: Int,
) : () -> Unit {

    fun dispatchMediaChoice() {
        if (selected) {
            onClick(MediaListAction.ViewItem(item as MediaEntity))
        } else {
            // Carries the item's current isSelected flag together with its index.
            onClick(MediaListAction.OnItemLongClick(index, (item as MediaEntity).isSelected))
        }
    }

    override fun invoke() = dispatchMediaChoice()
}
