/*
 * Shows the sort menu in a vertically centered row only while expanded is true, and leaves the row
 * empty otherwise. The flag and both callbacks go straight through to SortMenu.
 */
package app.ui.components2

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun MenuButtons(
    modifier: Modifier = Modifier,
    showSortBySize: Boolean,
    expanded: Boolean,
    onSortByDate: () -> Unit,
    onSortBySize: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (expanded) {
            SortMenu(
                showSortBySize = showSortBySize,
                onSortByDate = onSortByDate,
                onSortBySize = onSortBySize
            )
        }
    }
}
