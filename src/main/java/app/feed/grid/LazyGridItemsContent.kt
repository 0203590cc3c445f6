/*
 * Draws one lazy-grid entry as a full-width row of folder tiles taken from rows at the given
 * index. Each tap on a tile goes to onFolderClick as a folder-click action.
 */
package app.feed.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media7.FoldersData
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

class LazyGridItemsContent(
    private val rows: List<List<FoldersData>>,
    private val onFolderClick: (MediaListAction) -> Unit
) {
    @Composable
    fun renderGridItem(scope: LazyGridItemScope, index: Int) {
        // Each entry of rows is one visual row, so index must lie within rows or the lookup
        // throws.
        val rowItems = rows[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.5.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each tile has weight 1, so the width left after the 8 dp gaps is split evenly. For
            // example, three folders have two gaps, so each tile gets a third of the remaining
            // width, and aspectRatio 1.6 then sets its height from that width.
            rowItems.forEach { folder ->
                FolderItem(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1.6f),
                    folderTitle = folder.title,
                    folderIcon = folder.icon
                ) {
                    onFolderClick(MediaListAction.OnFolderClick(folder))
                }
            }
        }
    }
}
