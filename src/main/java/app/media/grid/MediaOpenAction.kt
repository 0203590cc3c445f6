/*
 * Handler that sends ShowImageDetails with its single item as a MediaEntity.
 */
package app.media.grid

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.GridItem

class MediaOpenAction(
    val onAction: (MediaListAction) -> Unit,
    val item: GridItem,
) : () -> Unit {
    /**
     * The cast happens at invoke time, so a wrong item type fails only when called.
     */
    fun open() = onAction(MediaListAction.ShowImageDetails(item as MediaEntity))
    override fun invoke(): Unit = open()
}
