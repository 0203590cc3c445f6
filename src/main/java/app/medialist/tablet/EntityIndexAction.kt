/*
 * Click callback for one grid entry that sends OnItemFavourite with the stored index and the
 * entry's favourite value.
 */
package app.medialist.tablet

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal class EntityIndexAction(
    private val onAction: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem,
) : () -> Unit {

    private fun dispatchIndexedEntity() {
        // item must be a MediaEntity or the cast throws ClassCastException, and favourite is read
        // each time this runs, not at construction.
        onAction(
            MediaListAction.OnItemFavourite(
                index,
                (item as MediaEntity).favourite
            )
        )
    }

    override fun invoke() {
        dispatchIndexedEntity()
    }
}
