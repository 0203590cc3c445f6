/*
 * Click handler that sends OnDateSelectAllClick for its item to onClick.
 */
package app.grid3

import app.media.model.GridItem
import app.media.model.MediaSelection
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

/** SelectGroupAction — dispatches the select-all action for the item */
class SelectGroupAction(
    private val onClick: (MediaListAction) -> Unit,
    private val item: GridItem,
) : () -> Unit {

    /**
     * The item must be a MediaSelection, otherwise the cast throws ClassCastException.
     */
    fun dispatchGroupSelect() = onClick(MediaListAction.OnDateSelectAllClick(item as MediaSelection))

    override fun invoke() = dispatchGroupSelect()
}
