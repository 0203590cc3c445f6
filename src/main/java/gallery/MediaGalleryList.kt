package gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import grid.header.BuildVerticalGridWithHeader
import mediamodel.MediaItem

/** The items under their headers, [listType] to a row. */
@Composable
fun MediaGalleryList(
    modifier: Modifier = Modifier,
    data: List<GalleryItem>,
    listType: Int,
    itemContent: @Composable (index: Int, item: MediaItem) -> Unit,
    gridState: LazyGridState,
    contentPadding: PaddingValues,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
) {
    BuildVerticalGridWithHeader(
        modifier = modifier,
        data = data,
        gridCells = GridCells.Fixed(listType),
        buildItem = { index, item -> itemContent(index, item) },
        state = gridState,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
    )
}

/** The items of the section. */
val GalleryItem.items: List<MediaItem> get() = rows
