/*
 * Draws one transfer file as a thumbnail centred in its parent box, which is why it extends
 * BoxScope.
 */
package transfer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.layout.BoxScope
import androidx.compose.ui.Alignment
import app.transfer.model.FileInfo
import app.ui.components2.ThumbnailComponents

@Composable
fun BoxScope.SingleTransferItem(
    modifier: Modifier,
    item: FileInfo,
    selected: Boolean,
    onClick: () -> Unit = {}
) {
    // Scrolling is always reported as stopped and the check mark is always shown, so the selected
    // flag alone controls the selection state.
    ThumbnailComponents.LoadThumbnail(
        fileInfo = item,
        modifier = modifier.align(Alignment.Center),
        isScrollInProgress = false,
        isCheckMarkVisible = true,
        isSelected = selected,
        onClick = onClick
    )
}
