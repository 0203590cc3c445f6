/*
 * Handler that sends OnItemFavourite with the item's index and its favourite value.
 */
package app.media.grid

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.GridItem

class MediaLongPressAction(
    val onAction: (MediaListAction) -> Unit,
    val index: Int,
    val item: GridItem,
) : () -> Unit {
    /**
     * The value is read at invoke time; a non-MediaEntity item makes the cast throw.
     */
    fun longPress() = onAction(MediaListAction.OnItemFavourite(index, (item as MediaEntity).favourite))
    override fun invoke(): Unit = longPress()
}
