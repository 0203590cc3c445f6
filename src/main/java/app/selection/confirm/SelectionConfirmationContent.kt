/*
 * Renders the screen that confirms a set of selected items, with two layouts chosen by window
 * category. SelectionConfirmationContent dispatches to ContentView, a stacked layout with the grid
 * above a continue button, or to ContentViewMobileLandscape, which puts the grid and the button
 * side by side. Both show an app bar and a vertical grid of uiState.items whose header colors come
 * from a remembered ColorAssigner keyed by each item's date. User actions leave only as
 * SelectionEvent values passed to onEvent: back press sends Confirm, the button sends Dismiss, and
 * an item's check click sends ItemSelected, while handleNavigation goes straight to each grid
 * item.
 */
package app.selection.confirm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.components.share.ColorAssigner
import app.components.share.ContentThumbnailComponent
import app.components.share.ShareAppBar
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSizeUtils
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import grid.header.BuildVerticalGridWithHeader
import gridcells.gridCellsFor
import spacing.Spacing
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds

/**
 * Stacked layout with the app bar and grid on top and the continue button area underneath,
 * spanning the full width.
 */
@Composable
fun ContentView(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    uiState: SelectionConfirmationUiState,
    handleNavigation: (SelectionEvent) -> Unit,
    onEvent: (SelectionEvent) -> Unit
) {

    Column(modifier = modifier.fillMaxSize()) {
        // weight(1f) lets the Box below keep its natural height first, so this column gets only
        // the height left over and the button area stays at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    top = ThemeDimens.dimens.contentPadding(),
                    end = ThemeDimens.dimens.horizontalPadding(),
                    start = ThemeDimens.dimens.horizontalPadding(),
                    bottom = ThemeDimens.dimens.contentPadding()
                )
        ) {
            // Back press emits Confirm, while the continue button emits Dismiss, so a handler of
            // onEvent must tell the two apart by event type.
            ShareAppBar(
                title = stringResource(id = StringResourceIds.selected),
                onBackPress = { onEvent(SelectionEvent.Confirm) },
            )
            mediumSpacer()
            // remember keeps one ColorAssigner instance across recompositions instead of building
            // a new one on every pass.
            val colors =
                remember {
                    ColorAssigner(
                        colors =
                            listOf(
                                ColorValueResources.list_box_border,
                                ColorValueResources.amour,
                                ColorValueResources.peachCream
                            )
                    )
                }
            // Column count comes from gridCellsFor(windowCategory), and buildItem gets each item
            // together with its position in uiState.items.
            BuildVerticalGridWithHeader(
                modifier = Modifier.fillMaxWidth(),
                data = uiState.items,
                gridCells = gridCellsFor(windowCategory),
                buildItem = { index, item ->
                    item.dataContent.apply {
                        // Inside apply, this is item.dataContent, so both images and the
                        // ItemSelected payload are the item's content object. The check mark is
                        // hidden and step numbers are shown, and headerColor is looked up with the
                        // item's date, so items with equal dates pass the same key.
                        ContentThumbnailComponent.loadGridContentItem(
                            images = this,
                            mediaType = item.dataContent.contentType,
                            shouldShowCheck = false,
                            isShowStepNumber = true,
                            headerColor = colors.colorFor(key = item.dataContent.date),
                            checkBoxHeight = 8.sp,
                            checkBoxPadding =
                                dimensionResource(
                                    id =
                                        if (WindowSizeUtils.isTabletLayout(
                                                category = windowCategory
                                            )
                                        ) {
                                            // When isTabletLayout returns true for the category,
                                            // the check box padding is dp_4; otherwise it is dp_2.
                                            DimenIds.dp_4
                                        } else {
                                            DimenIds.dp_2
                                        }
                                ),
                            onCheckedClick = {
                                onEvent(SelectionEvent.ItemSelected(index = index, data = this))
                            },
                            handleNavigation = handleNavigation
                        )
                    }
                },
                verticalArrangement = Arrangement.spacedBy(Spacing.EXTRA_SMALL.space),
                horizontalArrangement = Arrangement.spacedBy(Spacing.EXTRA_SMALL.space)
            )
        }
        // padding comes before background in the chain, so the vertical padding lies outside the
        // colored area and the background covers only the button row.
        Box(
            modifier = Modifier
                .padding(vertical = ThemeDimens.dimens.buttonAreaPadding())
                .fillMaxWidth()
                .background(colorResource(id = ColorValueResources.background))
        ) {
            // Label text comes from uiState.continueButtonText; the button is centered in the Box
            // and never narrower than minButtonWidth.
            Button(
                text = uiState.continueButtonText,
                onClick = { onEvent(SelectionEvent.Dismiss) },
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dimens.contentPadding())
                    .align(Alignment.Center)
                    .widthIn(min = ThemeDimens.dimens.minButtonWidth())
            )
        }
    }
}

/**
 * Landscape phone layout with the app bar on top and, under it, a Row holding the grid on the left
 * and the button column on the right. Unlike ContentView it sets no bottom content padding.
 */
@Composable
fun ContentViewMobileLandscape(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    uiState: SelectionConfirmationUiState,
    handleNavigation: (SelectionEvent) -> Unit,
    onEvent: (SelectionEvent) -> Unit
) {

    // Here the padding is applied to the caller's modifier before fillMaxSize, so the whole
    // screen, app bar included, is inset.
    Column(
        modifier = modifier
            .padding(
                top = ThemeDimens.dimens.contentPadding(),
                end = ThemeDimens.dimens.horizontalPadding(),
                start = ThemeDimens.dimens.horizontalPadding()
            )
            .fillMaxSize(),
    ) {
        ShareAppBar(
            title = stringResource(id = StringResourceIds.selected),
            onBackPress = { onEvent(SelectionEvent.Confirm) },
        )
        // smallSpacer is used here where the stacked layout uses mediumSpacer.
        smallSpacer()
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the grid all the Row width that the button column does not take.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            ) {
                // This layout has its own remembered ColorAssigner, separate from the one in
                // ContentView.
                val colors =
                    remember {
                        ColorAssigner(
                            colors =
                                listOf(
                                    ColorValueResources.list_box_border,
                                    ColorValueResources.amour,
                                    ColorValueResources.peachCream
                                )
                        )
                    }
                // Item building repeats ContentView's exactly, so a change to thumbnails, padding
                // or events must be made in both places.
                BuildVerticalGridWithHeader(
                    modifier = Modifier.fillMaxWidth(),
                    data = uiState.items,
                    gridCells = gridCellsFor(windowCategory),
                    buildItem = { index, item ->
                        item.dataContent.apply {
                            ContentThumbnailComponent.loadGridContentItem(
                                images = this,
                                mediaType = item.dataContent.contentType,
                                shouldShowCheck = false,
                                isShowStepNumber = true,
                                headerColor = colors.colorFor(key = item.dataContent.date),
                                checkBoxHeight = 8.sp,
                                checkBoxPadding =
                                    dimensionResource(
                                        id =
                                            if (WindowSizeUtils.isTabletLayout(
                                                    category = windowCategory
                                                )
                                            ) {
                                                DimenIds.dp_4
                                            } else {
                                                DimenIds.dp_2
                                            }
                                    ),
                                onCheckedClick = {
                                    onEvent(SelectionEvent.ItemSelected(index = index, data = this))
                                },
                                handleNavigation = handleNavigation
                            )
                        }
                    },
                    verticalArrangement = Arrangement.spacedBy(Spacing.EXTRA_SMALL.space),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.EXTRA_SMALL.space)
                )
            }
            // The button column is only as wide as the button plus its padding, and the start
            // padding keeps it apart from the grid.
            Column(
                modifier = Modifier
                    .background(colorResource(id = ColorValueResources.background))
                    .padding(start = ThemeDimens.dimens.horizontalPadding())
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                // Like the stacked layout, the button sends Dismiss, but here it is centered
                // vertically by the column rather than aligned inside a Box.
                Button(
                    text = uiState.continueButtonText,

                    onClick = { onEvent(SelectionEvent.Dismiss) },
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.dimens.contentPadding())
                        .widthIn(min = ThemeDimens.dimens.minButtonWidth())
                )
            }
        }
    }
}

/**
 * Picks the layout for the window category and forwards every argument unchanged.
 */
@Composable
internal fun SelectionConfirmationContent(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    uiState: SelectionConfirmationUiState,
    onEvent: (SelectionEvent) -> Unit,
    handleNavigation: (SelectionEvent) -> Unit
) {
    // Only the four categories listed are handled here, and each maps to exactly one layout.
    when(windowCategory){
        // ContentView is called positionally, and its parameter order puts handleNavigation before
        // onEvent, the reverse of this function's order, so reordering either signature would
        // silently swap the two callbacks.
        WindowCategory.MOBILE_PORTRAIT,
        WindowCategory.TABLET_PORTRAIT,
        WindowCategory.TABLET_LANDSCAPE -> ContentView(modifier,windowCategory,uiState,handleNavigation,onEvent)

        // Only MOBILE_LANDSCAPE uses the side-by-side layout; named arguments keep the callbacks
        // matched regardless of order.
        WindowCategory.MOBILE_LANDSCAPE-> ContentViewMobileLandscape(modifier,windowCategory = windowCategory,uiState = uiState, handleNavigation = handleNavigation, onEvent = onEvent)


    }

}
