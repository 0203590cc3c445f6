package app.grid3

import app.media7.FoldersData
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

/** SelectDetailAction — dispatches the folder click action for the folder */
class SelectDetailAction(
    private val onClick: (MediaListAction) -> Unit,
    private val folder: FoldersData,
) : () -> Unit {

    /**
     * Each call sends a new OnFolderClick wrapping the folder given at construction.
     */
    fun dispatchDetailSelect() = onClick(MediaListAction.OnFolderClick(folder))

    override fun invoke() = dispatchDetailSelect()
}
