/*
 * Click callback that picks one of two actions for a grid entry, based on a selection-mode flag
 * fixed when the callback is built.
 */
package app.medialist.tablet

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal class EntitySwitchAction(
    private val isSelectionMode: Boolean,
    private val onAction: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem,
) : () -> Unit {

    private fun dispatchEntity() {
        // For example, with isSelectionMode true it sends OnItemSelected(index, isSelected). With
        // false it sends ViewItem(item), and index is not used. Both branches throw if item is not
        // a MediaEntity.
        if (isSelectionMode) {
            onAction(
                MediaListAction.OnItemSelected(
                    index,
                    (item as MediaEntity).isSelected
                )
            )
        } else {
            onAction(
                MediaListAction.ViewItem(
                    item as MediaEntity
                )
            )
        }
    }

    override fun invoke() {
        dispatchEntity()
    }
}
