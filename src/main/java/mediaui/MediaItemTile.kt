package mediaui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.components2.LoadThumbnail
import mediamodel.MediaItem

/**
 * One item of the grid: its thumbnail (framed by its transfer status when [showTransferStatus]),
 * with its progress in percent while [showNumber]; a long press reaches [onLongClick].
 */
@Composable
fun MediaItemTile(
    item: MediaItem,
    showTransferStatus: Boolean,
    showNumber: Boolean,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        LoadThumbnail(data = item, showTransferState = showTransferStatus, clickable = true, onPrimaryClick = onLongClick)
        if (showNumber) {
            Text(text = "${(item.progress * 100).toInt()}%", modifier = Modifier.align(Alignment.BottomEnd))
        }
    }
}
