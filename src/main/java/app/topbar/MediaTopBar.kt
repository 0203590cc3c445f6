package app.topbar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.components.share.SelectionModeTopAppBar
import app.ui.components3.TopBarAction
import app.ui.components3.WindowCategory
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

/**
 * A media list's top bar: the back button, the title and the how-to [action] while it is set; in
 * selection mode, the count of selected media (with the selection's size as [subtitle]) and a
 * select-all box. The back button leaves through [onBackClick], which also ends a selection.
 */
@Composable
fun MediaTopBar(
    windowCategory: WindowCategory,
    modifier: Modifier = Modifier,
    isAllSelected: Boolean,
    isSelectionMode: Boolean,
    showFilter: Boolean,
    isLoading: Boolean,
    showSort: Boolean,
    title: String,
    gridState: LazyGridState,
    totalCount: Int,
    contentPadding: PaddingValues,
    showBackButton: Boolean,
    action: TopBarAction?,
    selectedCount: Int,
    subtitle: String?,
    onBackClick: () -> Unit,
    onEvent: (MediaListAction) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (isSelectionMode) {
            SelectionModeTopAppBar(
                modifier = Modifier.weight(1f),
                selectedCount = selectedCount,
                subtitle = subtitle,
                resetSelectionMode = onBackClick,
            )
            Checkbox(
                checked = isAllSelected,
                enabled = !isLoading && totalCount > 0,
                onCheckedChange = { onEvent(MediaListAction.OnSelectAllClick) },
            )
        } else {
            if (showBackButton) {
                IconButton(onClick = onBackClick) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
            Text(text = title, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
            action?.let {
                IconButton(onClick = it.onClick) {
                    Icon(imageVector = Icons.Filled.Info, contentDescription = null)
                }
            }
        }
    }
}
