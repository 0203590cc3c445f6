/*
 * Sends ShowImageDetails for the stored grid item, which must be a MediaEntity, or the cast
 * throws.
 */
package app.feed.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaOpenAction(
    private val onClick: (MediaListAction) -> Unit,
    private val item: GridItem
) {
    fun onMediaOpen() {
        onClick(MediaListAction.ShowImageDetails(item as MediaEntity))
    }
}
