/*
 * Draws one lazy-grid cell as a full-width row of folder tiles, taking the folder list for that
 * cell from items by index. Each tile gets a remembered SelectDetailAction, so a tap sends
 * OnFolderClick with that folder to onFolderSelected.
 */
package app.grid3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media7.FoldersData
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

/** LazyGridItemsContent — renders a row of folder items */
class LazyGridItemsContent(
    private val items: List<*>,
    private val onFolderSelected: (MediaListAction) -> Unit,
) {

    @Composable
    fun renderGridItem(scope: LazyGridItemScope, index: Int) {
        // Unchecked cast: the entry at index must be a list of FoldersData, and index must lie
        // within items.
        val folders = items[index] as List<FoldersData>
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.5.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every tile has weight 1, so three folders split the width left after two 8dp gaps
            // into equal thirds. An empty list gives an empty padded row.
            for (folder in folders) {
                val onClick = remember(onFolderSelected, folder) {
                    SelectDetailAction(onFolderSelected, folder)
                }

                FolderItemLMP(
                    modifier = Modifier.weight(1f),
                    title = folder.title,
                    icon = folder.icon,
                    onClick = onClick,
                )
            }
        }
    }
}
