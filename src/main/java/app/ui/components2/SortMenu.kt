package app.ui.components2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources3.StringResourceIds

/**
 * The sort choices of a media list: by date, and by size where the list offers it.
 */
@Composable
fun SortMenu(
    showSortBySize: Boolean,
    onSortByDate: () -> Unit,
    onSortBySize: () -> Unit
) {
    Column {
        TextButton(onClick = onSortByDate) { Text(stringResource(StringResourceIds.btn_sort_by_date)) }
        if (showSortBySize) {
            TextButton(onClick = onSortBySize) { Text(stringResource(StringResourceIds.btn_sort_by_size)) }
        }
    }
}
