/*
 * Click handler that sends OnDateSelectAllClick for its grid item, which must be a MediaSelection
 * or the cast throws ClassCastException.
 */
package app.grid3

import app.media.model.GridItem
import app.media.model.MediaSelection
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

class FolderSelectAction(
    val onAction: (MediaListAction) -> Unit,
    val gridItem: GridItem,
) : () -> Unit {

    override fun invoke() {
        emitSelection()
    }

    fun emitSelection() {
        onAction(MediaListAction.OnDateSelectAllClick(gridItem as MediaSelection))
    }
}
