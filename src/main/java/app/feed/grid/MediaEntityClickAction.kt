/*
 * On click, casts the stored grid item to MediaSelection and sends it in an OnDateSelectAllClick
 * action; any other item type throws ClassCastException.
 */
package app.feed.grid

import app.media.model.GridItem
import app.media.model.MediaSelection
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

class MediaEntityClickAction(
    private val onClick: (MediaListAction) -> Unit,
    private val item: GridItem
) {
    fun onEntityClick() {
        onClick(MediaListAction.OnDateSelectAllClick(item as MediaSelection))
    }
}
