/*
 * Click handler bound to one folder; invoking it sends OnFolderClick with that folder to onAction.
 */
package app.media.grid

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.media7.FoldersData

class MediaItemClickLambda(
    val onAction: (MediaListAction) -> Unit,
    val folder: FoldersData,
) : () -> Unit {
    fun click() = onAction(MediaListAction.OnFolderClick(folder))
    override fun invoke(): Unit = click()
}
