/*
 * Click callback that sends ShowImageDetails carrying the stored item.
 */
package app.medialist.tablet

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal class EntityOpenAction(
    private val onAction: (MediaListAction) -> Unit,
    private val item: GridItem,
) : () -> Unit {

    private fun dispatchOpen() {
        // item must be a MediaEntity, since the cast throws ClassCastException for any other
        // GridItem.
        onAction(
            MediaListAction.ShowImageDetails(
                item as MediaEntity
            )
        )
    }

    override fun invoke() {
        dispatchOpen()
    }
}
