/*
 * Renders one grid cell as a full-width row of folder tiles, where the entry at the given index
 * must be a list of folders. Each tile gets an equal share of the row width and a 1.6
 * width-to-height ratio. Clicking a tile sends an OnFolderClick action for that folder through
 * onAction.
 */
package app.media.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media7.FoldersData
import app.medialist.tablet.FolderItemLTP
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

class GridItemsContent(
    private val items: List<Any?>,
    private val onAction: (MediaListAction) -> Unit
) {
    /**
     * Lays out the folders of the list at index side by side in one row
     */
    @Composable
    fun LazyGridItemScope.itemContent(index: Int) {
        // The entry must be a list of folders, and an index outside items throws.
        val folderList = items[index] as List<FoldersData>
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.5.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1f splits the row equally, so three folders with 8.dp gaps each get (width −
            // 16.dp) / 3. The remembered click lambda is rebuilt only when onAction or the folder
            // changes.
            folderList.forEach { folder ->
                FolderItemLTP(
                    Modifier
                        .weight(1f)
                        .aspectRatio(1.6f),
                    folder.title,
                    folder.icon,
                    remember(onAction, folder) { { onAction(MediaListAction.OnFolderClick(folder)) } },
                )
            }
        }
    }
}
