/*
 * Shows the media list from the selection state in a modal bottom sheet, opening the preview at
 * the item whose path matches selectedItemPath. Item and check clicks become SelectionAction
 * events sent through onEvent. Both a dismiss request on the sheet and the close button call
 * dismiss.
 */
package app.preview2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import app.ui.components3.WindowSize
import com.zalrozo.beam.share.presentation.sender.selection.SelectionAction
import uistate.ContentSelectionUiState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionListPreview(
    windowSize: WindowSize,
    selectedItemPath: String,
    uiState: ContentSelectionUiState,
    onEvent: (SelectionAction) -> Unit,
    dismiss: () -> Unit
) {
    val list = uiState.mediaList
    // indexOfFirst returns -1 when no path matches, and the next line then falls back to 0, so a
    // path missing from a three-item list opens the first item.
    val index = list.indexOfFirst { it.dataContent.path == selectedItemPath }
    val selectedDataContentIndex = if (index > -1) index else 0
    // skipPartiallyExpanded = true means the sheet has no half-open state and opens at full
    // height.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    androidx.compose.material3.ModalBottomSheet(
        onDismissRequest = dismiss,
        sheetState = state
    ) {
        SelectionPreviewScreen(
            windowSize = windowSize,
            galleryItems = list,
            initialImagePath = list[selectedDataContentIndex].dataContent.path,
            onItemClick = { content, dataContentIndex ->
               onEvent(SelectionAction.ItemSelected(index = dataContentIndex, item = content))
            },
            onCheckClick = { content ->
                onEvent(SelectionAction.FileAdded(filePath = content.dataContent.path))
            },
            onCloseClick = dismiss,
        )
    }
}
