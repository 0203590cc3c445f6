/*
 * Click callback that sends OnItemSelected with the stored index and the entry's isSelected value.
 */
package app.medialist.tablet

import app.media.model.GridItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal class EntityIndexFlagAction(
    private val onAction: (MediaListAction) -> Unit,
    private val index: Int,
    private val item: GridItem,
) : () -> Unit {

    private fun dispatchIndexFlag() {
        // The cast fails with ClassCastException unless item is a MediaEntity, and isSelected is
        // read at invoke time.
        onAction(
            MediaListAction.OnItemSelected(
                index,
                (item as MediaEntity).isSelected
            )
        )
    }

    override fun invoke() {
        dispatchIndexFlag()
    }
}
