/*
 * Shows a three-dot icon button that opens a dropdown with two sort options, by date and by size.
 * The expanded parameter decides which option counts as active: that item is shaded and disabled,
 * and the other can be clicked. Choosing an item sends the matching MediaListAction, carrying the
 * grid state, to onEvent and closes the menu. Whether the dropdown is open is held in local state,
 * separate from the expanded parameter.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.compose.text.ComposeText as ComposeTextModel
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.ui.theme2.ThemeDimens

@Composable
fun OptionMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    state: LazyGridState,
    onEvent: (MediaListAction) -> Unit,
) {
    // Open/closed flag of the dropdown, remembered across recompositions; the icon button sets it
    // to true, and a dismissal or an item click sets it to false.
    var isExpanded by remember { mutableStateOf(false) }
    // Define menu options mapping to the sort actions
    val options = arrayOf<String>(
        stringResource(StringResourceIds.btn_sort_by_date),
        stringResource(StringResourceIds.btn_sort_by_size)
    )
    // Index of the active sort option, which is shown highlighted and disabled
    val selectedIndex = if (expanded) 0 else 1
    // Button to trigger the dropdown menu
    IconButton(
        onClick = { isExpanded = true },
        modifier = modifier.size(ThemeDimens.dimens.iconButtonSize)
    ) {
        // No content description is given, so accessibility services get no label for this button.
        Icon(Icons.Default.MoreVert, contentDescription = null)
    }
    DropdownMenu(
        expanded = isExpanded,
        onDismissRequest = { isExpanded = false },
        modifier = modifier.background(colorResource(ColorValueResources.light_grey))
    ) {
        options.forEachIndexed { index, option ->
            val color =
                if (index != selectedIndex)
                    // Example: with expanded true, selectedIndex is 0, so the date item gets the
                    // grey background and the size item stays transparent.
                    Color.Transparent
                else colorResource(
                    id = ColorValueResources.color_gray_opaque_85
                )

            DropdownMenuItem(
                text = { ComposeTextModel(TextModel(option, TextStyle.H6)) },
                onClick = {
                    // Trigger appropriate sorting and close menu
                    when (index) {
                        // Dispatch goes by position, so index 0 must stay the date option in the
                        // options array; any other index sends the size action.
                        0 -> onEvent(MediaListAction.OnSortByDateClick(state))
                        else -> onEvent(MediaListAction.OnSortBySize(state))
                    }
                    isExpanded = false
                },
                modifier = Modifier.background(color),
                enabled = index != selectedIndex,
                colors = MenuDefaults.itemColors(
                    textColor = colorResource(ColorValueResources.black)
                )
            )

        }
    }
}
