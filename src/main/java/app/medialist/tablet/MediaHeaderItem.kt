package app.medialist.tablet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds
import app.ui.components3.SelectionCheckBox

/**
 * The header of one section of a media grid: its title and, in selection mode, the check that
 * selects the whole section. Tapping the check calls onClick.
 */
@Composable
fun MediaHeaderItem(
    isSelectionMode: Boolean,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = dimensionResource(DimenIds.dp_12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        if (isSelectionMode) {
            SelectionCheckBox(checked = isSelected, onClick = onClick)
        }
    }
}
