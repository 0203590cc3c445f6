/*
 * Click handler whose invoke picks one of two MediaListActions by selected and sends it to
 * onClick. The item must be a MediaEntity.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** MediaEntityActionDispatch — dispatches item selection when [selected] is set, otherwise the view action */
class MediaEntityActionDispatch(
    private val selected: Boolean,
    private val onClick: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem,
) : () -> Unit {

    fun dispatchMediaEntityAction() {
        if (selected) {
            // Passes the item's isSelected value, read at click time, along with its index.
            onClick(MediaListAction.OnItemSelected(index, (item as MediaEntity).isSelected))
        } else {
            onClick(MediaListAction.ViewItem(item as MediaEntity))
        }
    }

    override fun invoke() = dispatchMediaEntityAction()
}
