/*
 * A click sends an OnItemFavourite action with the stored index and the item's current favourite
 * value. The item must be a MediaEntity, or the cast throws.
 */
package app.feed.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaInfoClickAction(
    private val onClick: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem
) {
    fun onMediaInfoClick() {
        onClick(
            MediaListAction.OnItemFavourite(
                index,
                (item as MediaEntity).favourite
            )
        )
    }
}
