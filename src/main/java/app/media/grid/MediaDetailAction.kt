/*
 * Sends a ShowImageDetails action for the item, which must be a MediaEntity or the cast throws
 * ClassCastException.
 */
package app.media.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaDetailAction(
    private val onAction: (MediaListAction) -> Unit,
    private val item: GridItem
) {
    fun onMediaDetail() {
        onAction(MediaListAction.ShowImageDetails(item as MediaEntity))
    }
}
