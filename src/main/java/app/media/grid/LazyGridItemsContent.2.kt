/*
 * Renders one lazy-grid item as a horizontal row of folder tiles, because each grid item holds a
 * whole list of folders. Tiles share the row width equally, keep a 1.6 width-to-height ratio and
 * report OnFolderClick through onAction.
 */
package app.media.grid

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import androidx.compose.runtime.remember
import app.compose.layout.Arrangement
import app.compose.layout.Row
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import app.media7.FoldersData
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

class LazyGridItemsContent(
    val items: List<Any?>,
    val onAction: (MediaListAction) -> Unit,
) {
    @Composable
    fun content(scope: LazyGridItemScope, index: Int) {
        // The cast checks only that the element is a List; element types are not checked until a
        // folder is read.
        val folders = items[index] as List<FoldersData>
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dp(2.5f)),
            horizontalArrangement = Arrangement.spacedBy(Dp(8f)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) splits the width left after the 8 dp gaps evenly: three tiles in a 400 dp
            // row get (400 - 16) / 3 = 128 dp each, then 80 dp tall from the ratio.
            folders.forEach { folder ->
                TabletMessagesLtl(
                    Modifier
                        .weight(1f)
                        .aspectRatio(1.6f),
                    folder.title,
                    folder.icon,
                    remember(onAction, folder) {
                        // Keyed on onAction and folder, so the same click lambda survives
                        // recomposition until either changes.
                        MediaItemClickLambda(onAction, folder)
                    },
                )
            }
        }
    }
}
