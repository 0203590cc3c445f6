/*
 * Click handler that sends OnDateSelectAllClick for one item, which must be a MediaSelection or
 * the cast throws.
 */
package app.media.grid

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.media.model.GridItem
import app.media.model.MediaSelection

class PlaylistClickLambda(
    val onAction: (MediaListAction) -> Unit,
    val item: GridItem,
) : () -> Unit {
    fun click() = onAction(MediaListAction.OnDateSelectAllClick(item as MediaSelection))
    override fun invoke(): Unit = click()
}
