/*
 * Draws a top bar for a list screen that switches between a normal layout and a multi-select
 * layout according to isSelectionMode. The normal layout is a padded row holding a back button, a
 * title, an optional grid toggle, caller-supplied content and an optional HowToBox. The selection
 * layout is a Material3 TopAppBar showing the selected count, an optional subtitle, an optional
 * select-all control and two throttled icon buttons. Every user action is forwarded to a caller
 * callback, so this code keeps no selection state of its own. GridChangeView picks its icon and
 * size from viewType.
 */
package app.ui.components3

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import image.imageLoader
import app.tutorial2.BackIcon as backButton
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.ui.util.ActionThrottler
import app.widgets.ActionSpacer as actionSpacer
import app.ui.components3.ItemSpacer as trailingSpacer
import app.ui.components3.WindowSizeUtils.isMobileLandscape
import app.ui.components3.WindowSizeUtils.isTabletLandscape

/**
 * The modifier is applied to whichever layout is showing. paddingValues is used only by the normal
 * row, and the selection bar ignores it.
 */
@Composable
fun SelectionAppBar(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    title: String,
    typeface: TextStyleType,
    style: FontWeightType,
    isSelectionMode: Boolean = false,
    showSelectAction: Boolean = false,
    selectedCount: Int = 0,
    viewType: Int = 0,
    paddingValues: PaddingValues,
    showNavigation: Boolean = false,
    isAllSelected: Boolean = false,
    showSearch: Boolean = false,
    subtitle: String? = null,
    item: ContactsSyncStep? = null,
    onBackPress: () -> Unit,
    onDelete: () -> Unit = {},
    onShare: () -> Unit = {},
    onMore: () -> Unit = {},
    onSelectAll: () -> Unit = {},
    extraContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // The branch tests the lambda's selectionMode, not the outer isSelectionMode. During the
    // transition the outgoing and incoming states each render their own layout, so reading the
    // outer value would draw the same bar on both sides.
    AnimatedContent(
        targetState = isSelectionMode,
        modifier = Modifier.fillMaxWidth(),
        label = "selection_mode_animation"
    ) { selectionMode ->
        if (selectionMode) {
            SelectionModeTopAppBar(
                modifier = modifier,
                windowCategory = windowCategory,
                selectedCount = selectedCount,
                viewType = viewType,
                subtitle = subtitle,
                showSelectAction = showSelectAction,
                showNavigation = showNavigation,
                showSearch = showSearch,
                isAllSelected = isAllSelected,
                onSelectAll = onSelectAll,
                onDelete = onDelete,
                onShare = onShare,
                onMore = onMore
            )
        } else {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(paddingValues = paddingValues),
                verticalAlignment = Alignment.CenterVertically
            ) {
                backButton(
                    onClick = onBackPress
                )

                extraSmallSpacer(false)

                // weight(1f) gives the title all leftover width, which pushes the spacer, grid
                // toggle and extra content to the trailing edge.
                composeText(
                    modifier = Modifier.weight(1f),
                    textModel = TextModel(
                        text = title,
                        typeface = typeface,
                        style = style
                    )
                )

                trailingSpacer(false)
                // The grid toggle is hidden only in mobile landscape and shown for every other
                // window category.
                if (!isMobileLandscape(windowCategory)) {
                    GridChangeView(
                        modifier = Modifier,
                        viewType = viewType,
                        onClick = onMore
                    )
                }
                // Passing this hands the RowScope to extraContent, so the caller's content can use
                // Row modifiers such as weight or align. A null extraContent adds nothing.
                extraContent?.invoke(this)
                // HowToBox is drawn only when item is non-null, after any extra content.
                item?.let {
                    HowToBox(item = it)
                }
            }

        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SelectionModeTopAppBar(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    selectedCount: Int,
    viewType: Int,
    subtitle: String? = null,
    showNavigation: Boolean = false,
    isAllSelected: Boolean = false,
    showSearch: Boolean = false,
    showSelectAction: Boolean = false,
    onDelete: () -> Unit,
    onShare: () -> Unit,
    onMore: () -> Unit,
    onSelectAll: () -> Unit
) {
    // remember keeps a single ActionThrottler across recompositions, and both icon buttons route
    // their clicks through this same instance.
    val actionThrottler = remember { ActionThrottler() }
    TopAppBar(
        title = {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the count and subtitle column take the remaining width, so the
                // select-all control sits at the end of the title row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight()
                ) {
                    // The count is prefixed to the localized string. For example, selectedCount 3
                    // gives "3 " followed by that string, and 0 is shown as is.
                    composeText(
                        textModel = TextModel(
                            text = "$selectedCount ${stringResource(StringResourceIds.selected)}",
                            typeface = TextStyleType.H6
                        )
                    )
                    // The caption line appears only when subtitle is non-null, so an empty string
                    // still takes a line.
                    subtitle?.let {
                        composeText(
                            textModel = TextModel(
                                text = it,
                                typeface = TextStyleType.CAPTION,
                                style = FontWeightType.REGULAR,
                                color = ColorValueResources.grey
                            )
                        )
                    }
                }
                // Both conditions must hold. When showSelectAction is false, neither the
                // select-all control nor the grid toggle appears in selection mode, whatever the
                // window size.
                if (canShowSelectionActions(windowCategory) && showSelectAction) {
                    SelectAll(
                        modifier = Modifier,
                        checked = isAllSelected,
                        onSelectAllClick = {
                            onSelectAll()
                        }
                    )
                    actionSpacer(false)
                    // In selection mode the grid toggle appears only in tablet landscape. This is
                    // narrower than the normal layout, which shows it everywhere except mobile
                    // landscape.
                    if (isTabletLandscape(windowCategory)) {
                        GridChangeView(
                            modifier = Modifier,
                            viewType = viewType,
                            onClick = onMore
                        )
                        actionSpacer(false)
                    }
                }
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(
                onClick = { actionThrottler.runIfIntervalElapsed(action = onDelete) }
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        },
        actions = {
            if(showNavigation) {
                IconButton(
                    onClick = { actionThrottler.runIfIntervalElapsed(action = onShare) }
                ) {
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(ColorValueResources.transparent)
        )
    )
}

@Composable
fun GridChangeView(
    modifier: Modifier = Modifier,
    viewType: Int = 2,
    onClick: () -> Unit
) {
    // Only viewType 2 gives the 24×24 two-column icon. Any other value, including
    // SelectionAppBar's default of 0, gives the 34×24 three-column icon.
    val iconWidth = if (viewType == 2) 24.dp else 34.dp
    val iconHeight = 24.dp
    val iconResId = if (viewType == 2) DrawableIds.ic_grid_two else DrawableIds.ic_grid_three
    imageLoader(
        resId = iconResId,
        modifier = modifier
            .size(width = iconWidth, height = iconHeight)
            .clickable(onClick = { onClick() }),
    )
}
