/*
 * Draws a three-dot icon button that opens a dropdown menu, plus a styled row composable for
 * filling that menu. OverflowMenu keeps its own expanded flag: tapping the icon sets it true, and
 * either a dismiss request or the callback passed to the caller's content sets it false. When
 * expandMenu is true and both showcase arguments are given, the icon also gets a showcase modifier
 * built from those arguments and the two colours. DropDownItem only forwards its onClick, so it
 * closes the menu only if the caller calls that dismiss callback.
 */
package app.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources3.R
import app.ui.theme2.ThemeDimens
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifierSimple

/**
 * Each item is at least 32 dp tall, with no vertical padding and horizontal padding taken from the
 * theme's menu padding; its text colour and background come from colour resources, clipped to 4 dp
 * corners.
 */
@Composable
fun DropDownItem(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        modifier = modifier
            .wrapContentWidth()
            .heightIn(min = 32.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(id = R.color.transparent)),
        contentPadding = PaddingValues(
            horizontal = ThemeDimens.current.menuPadding,
            vertical = 0.dp
        ),
        colors = MenuDefaults.itemColors(
            textColor = colorResource(id = R.color.option_menu_text_color)
        ),
        text = {
            Text(text = text)
        },
        onClick = onClick
    )
}



@Composable
fun OverflowMenu(
    modifier: Modifier = Modifier,
    expandMenu: Boolean = false,
    showCaseState: ShowcaseState? = null,
    showcaseViewData: ShowcaseViewData? = null,
    backgroundColor: Color = colorResource(id = R.color.black),
    contentColor: Color = colorResource(id = R.color.white),
    content: @Composable ColumnScope.(onDismissRequest: () -> Unit) -> Unit
) {
    // Starts closed and is remembered across recompositions, so the open state belongs to this
    // composable rather than to the caller.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier.wrapContentSize(Alignment.TopEnd)) {
        val iconModifier = Modifier.size(ThemeDimens.current.menuButtonSize)
        val updatedModifier: Modifier
        // The showcase modifier is added only when all three conditions hold; if expandMenu is
        // true but either showcase argument is null, the plain sized icon is used.
        if (expandMenu.and(showCaseState != null).and(showcaseViewData != null)) {
            // Both !! operands were checked for null in the condition just above, so they cannot
            // throw here.
            updatedModifier = iconModifier.addShowCaseModifierSimple(
                showCaseState = showCaseState!!,
                backgroundColor = backgroundColor,
                contentColor = contentColor,
                description = showcaseViewData!!.description,
                showcaseIndex = showcaseViewData.index
            )
        } else {
            updatedModifier = iconModifier
        }

        IconButton(
            onClick = { expanded = true },
            modifier = updatedModifier
        ) {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "options menu",
                tint = colorResource(id = R.color.white)
            )
        }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(id = R.color.white)),
            containerColor = Color.Transparent,
            tonalElevation = 8.dp,
            shadowElevation = 8.dp
        ) {
            // The caller's items receive a lambda that closes the menu, so an item's click handler
            // can dismiss it after acting.
            content { expanded = false }
        }
    }
}
