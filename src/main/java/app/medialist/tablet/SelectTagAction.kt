/*
 * Click callback that sends OnFolderClick for the folder fixed at construction.
 * LazyGridItemContent builds one for each folder tile.
 */
package app.medialist.tablet

import app.media7.FoldersData
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

internal class SelectTagAction(
    private val onAction: (MediaListAction) -> Unit,
    private val folder: FoldersData,
) : () -> Unit {

    private fun dispatchTag() {
        onAction(MediaListAction.OnFolderClick(folder))
    }

    override fun invoke() {
        dispatchTag()
    }
}
