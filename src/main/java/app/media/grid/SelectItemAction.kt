/*
 * Sends OnDateSelectAllClick for the item, which must be a MediaSelection or the cast throws
 * ClassCastException.
 */
package app.media.grid

import app.media.model.GridItem
import app.media.model.MediaSelection
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

class SelectItemAction(
    private val onAction: (MediaListAction) -> Unit,
    private val item: GridItem
) { fun selectItem() { onAction(MediaListAction.OnDateSelectAllClick(item as MediaSelection)) } }
