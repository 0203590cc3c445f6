package messages

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components3.WindowSize
import app.ui.components3.isTabletLayout
import com.zalrozo.beam.share.R
import com.zalrozo.beam.share.presentation.sender.selection.SelectionAction
import content.ContentSelectionState

/**
 * A message about the current selection. Close calls [onClose]; while items are selected it also
 * offers to review them.
 */
@Composable
fun SelectionMessageDialog(
    windowSize: WindowSize,
    message: String,
    uiState: ContentSelectionState,
    onEvent: (SelectionAction) -> Unit,
    onClose: () -> Unit,
) {
    AlertDialog(
        modifier = Modifier.widthIn(max = if (windowSize.category.isTabletLayout()) 560.dp else 360.dp),
        onDismissRequest = onClose,
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onClose) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = if (uiState.totalCount > 0) {
            { TextButton(onClick = { onClose(); onEvent(SelectionAction.Continue) }) { Text(stringResource(R.string.review_selection)) } }
        } else null,
    )
}
