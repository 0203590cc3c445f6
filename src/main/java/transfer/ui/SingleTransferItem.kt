package transfer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.components.share.LoadThumbnail
import app.transfer.model.FileInfo

/** The one file of a transfer, shown large; [selected] shows its transfer state over it. */
@Composable
fun SingleTransferItem(
    modifier: Modifier,
    item: FileInfo,
    selected: Boolean,
    onClick: () -> Unit = {}
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        LoadThumbnail(data = item, scaleDownOnSelect = false, showOverlay = selected, onClick = onClick)
    }
}
