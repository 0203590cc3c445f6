/*
 * Click handler that sends OnItemFavourite with the stored index and the item's favourite value to
 * onClick.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** MediaInfoAction — dispatches the favourite action for the media item */
class MediaInfoAction(
    private val onClick: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem,
) : () -> Unit {

    /**
     * favourite is read at each call. An item that is not a MediaEntity makes the cast throw.
     */
    fun dispatchMediaInfo() = onClick(MediaListAction.OnItemFavourite(index, (item as MediaEntity).favourite))

    override fun invoke() = dispatchMediaInfo()
}
