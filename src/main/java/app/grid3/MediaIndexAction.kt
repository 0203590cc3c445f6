/*
 * Click handler that sends OnItemSelected with the stored index and the item's isSelected value to
 * onClick.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** MediaIndexAction — dispatches item-selected with index */
class MediaIndexAction(
    private val onClick: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem,
) : () -> Unit {

    /**
     * isSelected is read when invoked, not when constructed. An item that is not a MediaEntity
     * makes the cast throw.
     */
    fun dispatchIndexAction() = onClick(MediaListAction.OnItemSelected(index, (item as MediaEntity).isSelected))

    override fun invoke() = dispatchIndexAction()
}
