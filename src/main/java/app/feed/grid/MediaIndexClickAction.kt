/*
 * On click, sends OnItemSelected with the stored index and the item's current isSelected flag,
 * which is read after a cast to MediaEntity, so any other item type throws.
 */
package app.feed.grid

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaIndexClickAction(
    private val onClick: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem
) {
    fun onMediaIndexClick() {
        onClick(MediaListAction.OnItemSelected(index, (item as MediaEntity).isSelected))
    }
}
