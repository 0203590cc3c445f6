/*
 * Draws one lazy-grid cell as a single row of folder tiles. Each entry of items is expected to be
 * a list of FoldersData. Each tile gets a SelectTagAction, so a tap reaches onFolderClick as
 * OnFolderClick for that folder.
 */
package app.medialist.tablet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media7.FoldersData
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

internal class LazyGridItemContent(
    private val items: List<Any?>,
    private val onFolderClick: (MediaListAction) -> Unit,
) {
    @Composable
    fun LazyGridItemScope.drawGridItem(index: Int) {
        val dimens = ThemeDimens.dimens
        // The cast checks only that the entry is a List. Because of type erasure, an element that
        // is not FoldersData fails only when the loop reaches it.
        val folderViewItems = items[index] as List<FoldersData>

        // The row fills the cell width, with 2.5dp of padding above and below and an 8dp gap
        // between tiles.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.5.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Every tile has weight 1f, so tiles share the width left after the gaps. For example,
            // three tiles in a 300dp row get (300 - 2×8) / 3 ≈ 94.7dp each, and each is at least
            // folderItemMinHeight tall.
            folderViewItems.forEachIndexed { _, folder ->
                FolderItemLTP(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = dimens.folderItemMinHeight()),
                    title = folder.title,
                    icon = folder.icon,
                    onClick = SelectTagAction(onFolderClick, folder)
                )
            }
        }
    }
}
