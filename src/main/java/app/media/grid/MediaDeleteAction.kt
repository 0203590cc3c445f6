/*
 * Click handler that sends OnItemSelected with the item's index and current isSelected flag.
 */
package app.media.grid

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.GridItem

class MediaDeleteAction(
    val onAction: (MediaListAction) -> Unit,
    val index: Int,
    val item: GridItem,
) : () -> Unit {
    /**
     * The item must be a MediaEntity, or the cast throws.
     */
    fun delete() = onAction(MediaListAction.OnItemSelected(index, (item as MediaEntity).isSelected))
    override fun invoke(): Unit = delete()
}
