/*
 * Sends an OnItemFavourite action carrying the item's index and its current favourite value; the
 * item must be a MediaEntity or the cast throws ClassCastException.
 */
package app.media.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaIndexAction(
    private val onAction: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem
) {
    fun onMediaIndex() {
        onAction(
            MediaListAction.OnItemFavourite(
                index,
                (item as MediaEntity).favourite,
            ),
        )
    }
}
