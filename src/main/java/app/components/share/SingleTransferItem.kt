/*
 * Shows one file's thumbnail centered in the enclosing Box, with selection scale-down turned off,
 * and passes clicks through.
 */
package app.components.share

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.transfer.model.FileInfo

@Composable
fun BoxScope.SingleTransferItem(
    modifier: Modifier,
    item: FileInfo,
    onClick: () -> Unit = {}
) {
    // align comes from BoxScope, which is why this composable is a BoxScope extension.
    LoadThumbnail(
        modifier = modifier
            .align(Alignment.Center),
        data = item,
        scaleDownOnSelect = false,
        onClick = onClick
    )
}
