/*
 * Click handler that sends ShowImageDetails for its grid item to onClick each time it is invoked.
 */
package app.grid3

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** MediaEntityAction — dispatches the image details action */
class MediaEntityAction(
    private val onClick: (MediaListAction) -> Unit,
    private val item: GridItem,
) : () -> Unit {

    /**
     * The item must be a MediaEntity, otherwise the cast throws ClassCastException.
     */
    fun dispatchEntityAction() = onClick(MediaListAction.ShowImageDetails(item as MediaEntity))

    override fun invoke() = dispatchEntityAction()
}
