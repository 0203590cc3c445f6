/*
 * Click callback that sends OnDateSelectAllClick for the stored item.
 */
package app.medialist.tablet

import app.media.model.GridItem
import app.media.model.MediaSelection
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

internal class SelectItemAction(
    private val onAction: (MediaListAction) -> Unit,
    private val item: GridItem,
) : () -> Unit {

    private fun dispatchItem() {
        // item must be a MediaSelection, otherwise the cast throws ClassCastException.
        onAction(MediaListAction.OnDateSelectAllClick(item as MediaSelection))
    }

    override fun invoke() {
        dispatchItem()
    }
}
