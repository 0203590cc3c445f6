package dropdown

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.text.TextModel
import app.compose.text.composeText

/**
 * A field showing selectedItem that opens a menu of items, each drawn by itemContent, with a footer
 * entry after them.
 */
@Composable
fun <T> DropDownField(
    modifier: Modifier = Modifier,
    selectedItem: TextModel,
    items: List<T>,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onDismissRequest: () -> Unit,
    onItemSelected: (T) -> Unit,
    footerContent: @Composable () -> Unit,
    onFooterClick: () -> Unit,
    itemContent: @Composable (T) -> Unit,
) {
    Box(modifier) {
        Row(
            Modifier.fillMaxWidth().border(1.dp, Color.LightGray, RoundedCornerShape(16.dp))
                .clickable { onExpandedChange(!expanded) }.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            composeText(selectedItem, Modifier.weight(1f))
            Icon(Icons.Default.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest) {
            items.forEach { item -> DropdownMenuItem(text = { itemContent(item) }, onClick = { onItemSelected(item) }) }
            DropdownMenuItem(text = footerContent, onClick = onFooterClick)
        }
    }
}
