/*
 * Callback that either views an entry or reports a long click on it, based on a flag captured at
 * construction.
 */
package app.medialist.tablet

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * The constructor takes item before index, which is the reverse of the sibling actions, so
 * positional call sites must match this order.
 */
internal class EntityToggleAction(
    private val isViewMode: Boolean,
    private val onAction: (MediaListAction) -> Unit,
    private val item: GridItem,
    private val index: Int,
) : () -> Unit {

    private fun dispatchToggle() {
        // If isViewMode is true it sends ViewItem(item). If false it sends OnItemLongClick(index,
        // isSelected).
        if (isViewMode) {
            onAction(
                MediaListAction.ViewItem(
                    item as MediaEntity
                )
            )
        } else {
            onAction(
                MediaListAction.OnItemLongClick(
                    index,
                    (item as MediaEntity).isSelected
                )
            )
        }
    }

    override fun invoke() {
        dispatchToggle()
    }
}
