/*
 * Shows a three-dot button that toggles a dropdown of two sort options. Choosing an option calls
 * onSortByDate or onSortBySize and then closes the menu. The open state is a remembered local
 * flag. The menu shows only while enabled is also true, so disabling the button hides an open menu
 * without clearing the flag. The menu reappears if the button is enabled again.
 */
package app.ui.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import app.ui.common.MenuItemSeparator
import app.compose.text.ComposeText as AppText
import app.ui.text.AppTextData
import app.ui.text.AppTextType
import theme.AppTheme
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds

@Composable
fun OptionMenu(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onSortByDate: () -> Unit,
    onSortBySize: () -> Unit
) {
    // The flag lives in remember, not rememberSaveable, so it survives recomposition but resets
    // after a configuration change.
    var expanded by remember { mutableStateOf(false) }

    // Order matters: the click handler maps index 0 to date and any other index to size.
    // Reordering this list would swap the actions.
    val options = listOf(
        stringResource(StringResourceIds.btn_sort_by_date),
        stringResource(StringResourceIds.btn_sort_by_size)
    )

    // The Box gives the dropdown its anchor, so the popup opens relative to the icon button.
    Box(
        modifier = modifier

    ) {
        // Three-dot icon
        IconButton(
            onClick = { expanded = !expanded },
            enabled = enabled,
            modifier = Modifier.size(36.dp)
        ) {
            // A null contentDescription leaves the button without a spoken label for accessibility
            // services.
            Icon(Icons.Default.MoreVert, contentDescription = null)
        }

        // Dropdown menu
        DropdownMenu(
            expanded = expanded && enabled,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .padding(end = 16.dp),
            properties = PopupProperties(),
            containerColor = Color.Transparent,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp
        ) {
            // The menu container is transparent with no elevation, so each item's own clipped
            // background supplies the visible surface.
            options.forEachIndexed { index, label ->
                DropdownMenuItem(
                    text = {
                        AppText(
                            AppTextData(
                                text = label,
                                type = AppTextType.CAPTION,
                                colorRes = ColorValueResources.black,
                                fontSize = 12.sp
                            )
                        )
                    },
                    onClick = {
                        if (index == 0) {
                            onSortByDate()
                        } else {
                            // Any index other than 0 reaches this branch, and with two options
                            // that is only index 1.
                            onSortBySize()
                        }
                        expanded = false

                    },
                    modifier = Modifier
                        .widthIn(min = AppTheme.dimens.menuItemMinWidth)
                        .clip(RoundedCornerShape(4.dp))
                        .background(colorResource(ColorValueResources.option_menu_container)),
                    colors = MenuDefaults.itemColors(
                        textColor = colorResource(ColorValueResources.option_menu_text_color)
                    ),
                    contentPadding = PaddingValues(horizontal = AppTheme.dimens.padding)
                )
                // This runs after every item, so a separator also follows the last option.
                MenuItemSeparator()
            }


        }
    }
}
