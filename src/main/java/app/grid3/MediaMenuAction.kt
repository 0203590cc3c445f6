/*
 * Sends OnItemFavourite with the stored index and the item's current favourite flag; gridItem must
 * be a MediaEntity or the cast throws.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaMenuAction(
    val onAction: (MediaListAction) -> Unit,
    val index: Int,
    val gridItem: GridItem,
) : () -> Unit {

    override fun invoke() {
        emitMenu()
    }

    fun emitMenu() {
        onAction(MediaListAction.OnItemFavourite(index, (gridItem as MediaEntity).favourite))
    }
}
