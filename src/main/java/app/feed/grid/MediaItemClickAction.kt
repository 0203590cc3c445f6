/*
 * Sends a folder-click action for the stored folder; this is the same action each tile in
 * LazyGridItemsContent emits.
 */
package app.feed.grid

import app.media7.FoldersData
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

class MediaItemClickAction(
    private val onClick: (MediaListAction) -> Unit,
    private val folder: FoldersData
) {
    fun onMediaClick() {
        onClick(MediaListAction.OnFolderClick(folder))
    }
}
