/*
 * Sends ShowImageDetails for the grid item when invoked; the item must be a MediaEntity, otherwise
 * the cast throws ClassCastException.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaOpenAction(
    val onAction: (MediaListAction) -> Unit,
    val gridItem: GridItem,
) : () -> Unit {

    override fun invoke() {
        emitOpen()
    }

    fun emitOpen() {
        onAction(MediaListAction.ShowImageDetails(gridItem as MediaEntity))
    }
}
