package preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import mediaui.MediaItemTile
import mediamodel.MediaItem

/** The one item of a transfer, large, with its transfer status; a long press reaches [onLongClick]. */
@Composable
fun SingleMediaPreview(
    modifier: Modifier,
    item: MediaItem,
    showNumber: Boolean,
    onLongClick: () -> Unit,
) {
    MediaItemTile(item = item, showTransferStatus = true, showNumber = showNumber, onLongClick = onLongClick, modifier = modifier)
}
