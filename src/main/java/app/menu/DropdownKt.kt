/*
 * Builds a generic dropdown selector on Material3's ExposedDropdownMenuBox. A read-only text field
 * shows the current selection and serves as the anchor. Below it opens a scrollable menu with an
 * optional header row and one row per list item. The caller owns the expanded state and gets
 * callbacks for expand changes, dismissal and item taps. createDropdownBackground supplies the
 * field's bordered, read-only input state. One scroll state is shared by the menu and
 * drawVerticalScrollbar, so the custom thumb follows the menu's scrolling.
 */
package app.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.text.TextModel
import app.divider.Divider
import app.divider.AddDivider as DividerItem
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.ui.components3.window.Border
import app.ui.components3.SpacerSmall as WindowSpacer
import ui.compose.input.ComposeTextField
import ui.field.InputState

/**
 * Holds no expansion state of its own, so the caller must update expanded from onExpandedChange
 * and onDismissRequest. Tapping a row only calls onItemClick with that item, and closing the menu
 * afterwards is left to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun <T> ComposeExposedDropdownMenu(
    selected: TextModel,
    list: List<T>,
    expanded: Boolean,
    menuHeight: Dp = 180.dp,
    onExpandedChange: (Boolean) -> Unit,
    onDismissRequest: () -> Unit,
    onItemClick: (T) -> Unit,
    modifier: Modifier = Modifier,
    divider: Divider? = null,
    header: (@Composable () -> Unit)? = null,
    onHeaderClick: (() -> Unit)? = null,
    rowContent: @Composable (T) -> Unit,
) {
    // A single remembered state, starting at offset 0, is handed to both the menu and the
    // scrollbar modifier. Separate states would leave the thumb unmoved while the menu scrolls.
    val scrollState = rememberScrollState(0)
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = onExpandedChange,
        modifier = modifier,
    ) {
        // While expanded, only the top corners are rounded, so the field's square bottom edge
        // meets the menu, whose bottom corners carry the rounding.
        val dropdownBackground =
            createDropdownBackground(
                selected,
                if (expanded) RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp) else RoundedCornerShape(16.dp)
            )
        // The PrimaryNotEditable anchor makes a tap on the field toggle the menu through
        // onExpandedChange and lets the menu position itself against the field. Text edits are
        // ignored because the field is read-only.
        ComposeTextField(
            dropdownBackground,
            Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable),
            trailingIcon = {
                Box(contentAlignment = Alignment.Center) {
                    // The arrow points up while the menu is open and down while it is closed.
                    Image(
                        imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).clip(CircleShape).clickable {},
                        colorFilter = ColorFilter.tint(colorResource(ColorValueResources.cross_icon_color)),
                    )
                }
            },
            onValueChange = {},
        )
        // The border, clip and container shape use the same bottom-only rounding, and both
        // elevations are zero, so the outline takes the place of a shadow. Height is capped at
        // menuHeight, 180dp by default, and anything longer scrolls.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = Modifier
                .heightIn(max = menuHeight)
                .border(
                    1.dp,
                    colorResource(ColorValueResources.color_gray_opaque_85),
                    RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)
                )
                .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                .drawVerticalScrollbar(scrollState),
            scrollState = scrollState,
            shape = RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp),
            containerColor = colorResource(ColorValueResources.white),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            // The end padding keeps rows back from the right edge, near which the scrollbar thumb
            // is drawn.
            Column(modifier = Modifier.padding(end = 8.dp)) {
                // The header row appears only when a header is given. Its click calls
                // onHeaderClick when one is set and otherwise does nothing. A separator follows
                // it.
                if (header != null) {
                    DropdownMenuItem(
                        text = { header() },
                        onClick = { onHeaderClick?.invoke() },
                        modifier = Modifier
                            .padding(horizontal = dimensionResource(DimenIds.dp_4))
                            .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_4)))
                            .background(colorResource(ColorValueResources.category_list_bg)),
                        enabled = true,
                    )
                    DividerItem(divider)
                }
                WindowSpacer()
                // Each row gets the same inset, clip and background as the header. An empty list
                // produces no rows.
                list.forEachIndexed { index, item ->
                    DropdownMenuItem(
                        text = { rowContent(item) },
                        onClick = { onItemClick(item) },
                        modifier = Modifier
                            .padding(horizontal = dimensionResource(DimenIds.dp_4))
                            .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_4)))
                            .background(colorResource(ColorValueResources.category_list_bg)),
                        enabled = true,
                    )
                    // Separators go only between rows. With three items, lastIndex is 2, so a
                    // divider and spacer follow indices 0 and 1 but not 2.
                    if (index < list.lastIndex) {
                        DividerItem(divider)
                        WindowSpacer()
                    }
                }
            }
        }
    }
}

/**
 * The supplied shape sets the border's corners, so the field's outline changes with the expanded
 * state.
 */
private fun createDropdownBackground(
    selected: TextModel,
    shape: Shape,
): InputState {
    return InputState(
        selected,
        border = Border(
            color = ColorValueResources.color_gray_opaque_85,
            shape = shape
        ),
        readOnly = true
    )
}

/**
 * Draws a rounded scrollbar thumb near the right edge, placed according to [scrollState].
 */
@Composable
public fun Modifier.drawVerticalScrollbar(
    scrollState: ScrollState,
    color: Color = colorResource(ColorValueResources.color_gray_opaque_85),
): Modifier = composed {
    // Sizes are converted from dp to pixels once, using the current density, because the drawing
    // calls below work in pixels.
    val density = LocalDensity.current
    val thumbWidth = with(density) { 4.dp.toPx() }
    val thumbHeight = with(density) { 50.dp.toPx() }
    val radius = with(density) { 10.dp.toPx() }
    val padding = with(density) { 8.dp.toPx() }

    drawWithContent {
        drawContent()
        // A maxValue of zero means the content fits without scrolling, so no thumb is drawn and
        // the division below never sees zero.
        if (scrollState.maxValue <= 0) return@drawWithContent

        // The thumb travels between padding and height minus padding. For a 400px tall menu, the
        // track is 400 - 16 - 50 = 334px. Value 0 puts the thumb's top at 8, full scroll puts it
        // at 342 with its bottom at 392, and half scroll puts it at 175.
        val offsetY = scrollState.value.toFloat() / scrollState.maxValue *
                (size.height - 2 * padding - thumbHeight) + padding

        // The thumb's right edge sits padding pixels in from the right side, and its height stays
        // fixed whatever the content length.
        drawRoundRect(
            color = color,
            topLeft = Offset(size.width - thumbWidth - padding, offsetY),
            size = Size(thumbWidth, thumbHeight),
            cornerRadius = CornerRadius(radius, radius)
        )
    }
}
