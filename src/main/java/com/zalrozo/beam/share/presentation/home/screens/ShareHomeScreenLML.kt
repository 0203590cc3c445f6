/*
 * Lays out a landscape share home screen: an app bar, then a row split into two equal halves, with
 * the send and receive buttons on one side and a history section on the other. No action is
 * handled here. Buttons, links and grid cells either pass a HomeEvent to the event callback or
 * give an item's DataContent to handleNavigation. ShareHomeScreenLML creates one LazyGridState and
 * shares it with the history grid, the showcase modifiers on both buttons and the app bar's how-to
 * action. When items is empty, a no-media placeholder takes the grid's place.
 */
package com.zalrozo.beam.share.presentation.home.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.text.compose.addShowCaseModifier
import app.components.share.ShareAppBar as ShareHomeAppBar
import app.share.res.DrawableRes
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components2.ColorCycler
import components.LoadGridContentItem
import app.ui.components2.MoreTextButton
import app.grid2.CommonLazyHorizontalGrid
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.receiver.state.DeviceTypeButtonUiState
import ui.network.SendReceiveButtonML
import app.ui.theme2.ThemeDimens
import app.ui.components3.DeviceType
import app.ui.components3.HowToItem
import app.ui.components3.WindowCategory
import app.ui.components3.smallSpacer
import com.zalrozo.beam.share.presentation.home.HomeEvent
import com.zalrozo.beam.share.presentation.sender.selection.NoMediaFound
import com.zalrozo.migration.model.DataContent
import app.contentselection.ContentSelectionUiState.Content as ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stacks the send and receive buttons and registers them as showcase steps 0 and 1, using the
 * labels from deviceTypeButtonUiState as their descriptions. If lazyGridState is given, each step
 * gets a ScrollTarget at grid position 0; if it is null, the steps get a null scrollTarget.
 */
@Composable
fun SendReceiveLML(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    deviceTypeButtonUiState: DeviceTypeButtonUiState,
    lazyGridState: LazyGridState? = null,
    onSend: () -> Unit,
    onReceive: () -> Unit
) {
    Column(modifier = modifier.fillMaxHeight()) {
        SendReceiveButtonML(modifier = Modifier
            .fillMaxWidth()
            .addShowCaseModifier(
                showcaseState = showcaseState,
                description = deviceTypeButtonUiState.sendLabel,
                scrollTarget = lazyGridState?.let {
                    // Both steps name position 0 of the same grid state, so they point at the
                    // start of the history grid and not at the buttons themselves.
                    ScrollTarget.ByLazyGridState(
                        state = lazyGridState,
                        position = 0
                    )
                },
                index = 0
            ),
            title = stringResource(StringResourceIds.send),
            subTitle = stringResource(StringResourceIds.send_one_or_more_files_description),
            imageRes = DrawableRes.ic_share_send,
            onClick = onSend
        )
        smallSpacer()
        // Only the receive button has a 70.dp minimum height; the send button above takes its
        // natural height.
        SendReceiveButtonML(
            modifier = Modifier
                .heightIn(min = 70.dp)
                .fillMaxWidth()
                .addShowCaseModifier(
                    showcaseState = showcaseState,
                    description = deviceTypeButtonUiState.receiveLabel,
                    scrollTarget = lazyGridState?.let {
                        ScrollTarget.ByLazyGridState(
                            state = lazyGridState,
                            position = 0
                        )
                    },
                    index = 1
                ),
            title = stringResource(StringResourceIds.lb_receive),
            subTitle = stringResource(StringResourceIds.receive_one_or_more_files_description),
            imageRes = DrawableRes.ic_share_receive,
            onClick = onReceive
        )
    }
}

/**
 * Shows whatever items and showViewMore the caller passes in and keeps no list state of its own,
 * so the caller must update them for the screen to change.
 */
@Composable
fun ShareHomeScreenLML(
    showcaseState: ShowcaseState,
    deviceTypeButtonUiState: DeviceTypeButtonUiState,
    items: List<ContentItem>,
    showViewMore: Boolean,
    deviceType: DeviceType,
    handleNavigation: (DataContent) -> Unit,
    event: (HomeEvent) -> Unit
) {
    // The grid state is created at this level, not inside the grid, because SendReceiveLML and
    // scrollAndEmitHistory both need the same instance to target or scroll the grid.
    val lazyGridState = rememberLazyGridState()
    val context = LocalContext.current
    // remember keeps one ColorCycler across recompositions, so a new one with the same three
    // colours is not built on every pass.
    val colorCycler =
        remember {
            ColorCycler(
                listOf(
                    ColorValueResources.list_box_border,
                    ColorValueResources.amour,
                    ColorValueResources.peachCream
                )
            )
        }
    // This scope is tied to the composition and lets the how-to click, a plain callback, start the
    // suspending scrollToItem.
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize()) {

        // The back action sends HomeEvent.OnBackPress, and the how-to item scrolls the grid back
        // to its start and asks for the intro.
        ShareHomeAppBar(
            modifier = Modifier.padding(
                start = ThemeDimens.get().screenPadding,
                top = ThemeDimens.get().screenPadding,
                end = ThemeDimens.get().screenPadding
            ),
            title = stringResource(StringResourceIds.share),
            onBackPress = {
                emitSendEvent(event)
            },
            howToItem = HowToItem {
                scrollAndEmitHistory(scope, event, lazyGridState)
            }
        )

        Row(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.get().contentSpacing, vertical = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.get().contentSpacing)
        ) {
            // This call and the history column both use weight(1f), so the row's width is split
            // evenly between them.
            SendReceiveLML(
                Modifier.weight(1f),
                showcaseState,
                deviceTypeButtonUiState,
                lazyGridState,
                onSend = {
                    emitOpenPicker(event, context)
                },
                onReceive = {
                    emitOpenViewer(event, context)
                }
            )

            Column(modifier = Modifier.weight(1f)) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    composeText(
                        textModel = TextModel(
                            text = stringResource(StringResourceIds.lb_history),
                            style = TextStyle.H6,
                            typeface = FontWeightType.BOLD
                        ), Modifier.weight(1f)
                    )
                    // When showViewMore is true, this header link and the MoreTextButton at the
                    // end of the grid both emit HomeEvent.OnMoreClick.
                    if (showViewMore) {
                        Row(
                            modifier = Modifier
                                .wrapContentSize()
                                .clip(RoundedCornerShape(ThemeDimens.get().smallPadding))
                                .clickable {
                                    emitReceiveEvent(event)
                                }
                                .padding(ThemeDimens.get().smallPadding)
                        ) {
                            composeText(
                                TextModel(
                                    text = stringResource(StringResourceIds.view_more),
                                    style = TextStyle.BODY_2,
                                    typeface = FontWeightType.REGULAR,
                                    color = ColorValueResources.color_dark_grey
                                ), Modifier
                            )
                        }
                    }
                }
                // This check and the one below are opposites, so exactly one of the grid and
                // NoMediaFound is shown.
                if (items.isNotEmpty()) {
                    CommonLazyHorizontalGrid(
                        modifier = Modifier.fillMaxWidth(),
                        state = lazyGridState,
                        gridCells = GridCells.Fixed(2),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Arrangement.spacedBy(2.dp),
                    ) {
                        // this is the grid's LazyGridScope, passed on so that buildDeviceGrid can
                        // add items from outside the grid's lambda.
                        buildDeviceGrid(
                            items = items,
                            showViewMore = showViewMore,
                            colorCycler = colorCycler,
                            handleNavigation = handleNavigation,
                            event = event,
                            scope = this
                        )
                    }
                }
                if(items.isEmpty())
                    // The window category is fixed to MOBILE_LANDSCAPE because this composable is
                    // only the landscape layout.
                    NoMediaFound(
                        modifier = Modifier.fillMaxSize(),
                        windowCategory = WindowCategory.MOBILE_LANDSCAPE,
                        deviceType = deviceType
                    )
            }
        }
    }
}

/**
 * Sends HomeEvent.OnBackPress; only the app bar's back action calls it.
 */
private fun emitSendEvent(event: (HomeEvent) -> Unit) {
    event(HomeEvent.OnBackPress)
}

/**
 * Sends HomeEvent.OnMoreClick; the header's view-more link calls it.
 */
private fun emitReceiveEvent(event: (HomeEvent) -> Unit) {
    event(HomeEvent.OnMoreClick)
}

/**
 * Adds one cell per item, in list order, then an optional more button as the last entry. In each
 * cell, onClick and onMoreClick both pass the item's DataContent to handleNavigation, and
 * onStartClick emits OnDetailsClick with the item's path. isSelected is always false, and the
 * background colour comes from colorCycler keyed by the item's date.
 */
private fun buildDeviceGrid(
    items: List<ContentItem>,
    showViewMore: Boolean,
    colorCycler: ColorCycler,
    handleNavigation: (DataContent) -> Unit,
    event: (HomeEvent) -> Unit,
    scope: LazyGridScope
) {
    if (items.isNotEmpty()) {
        scope.itemsIndexed(items) { _, item ->
            LoadGridContentItem(
                contentType = item.dataContent.contentType,
                dataContent = item.dataContent,
                isSelected = false,
                textSize = 10.sp,
                itemBackgroundColorResId = colorCycler.colorFor(item.dataContent.date),
                shape = RoundedCornerShape(8.dp),
                onMoreClick = {
                    handleNavigation.invoke(item.dataContent)
                },
                onStartClick = {
                    event(HomeEvent.OnDetailsClick(item.dataContent.path))
                }, onClick = {
                    handleNavigation.invoke(item.dataContent)
                }
            )
        }
    }
    // The more button is added after every item, so it always comes last. maxCurrentLineSpan is
    // the span still free in the line being filled. With two cells per line and four items the
    // last line is full, so the button starts a new line and takes both cells. With three items,
    // one cell is free, so it takes that one.
    if (showViewMore) {
        // The "more" button spans the whole line of the grid.
        scope.item(span = {
            GridItemSpan(maxCurrentLineSpan)
        }) {
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The full-width Box together with align(Center) centres the button within
                // whatever span it was given.
                MoreTextButton(modifier = Modifier.align(Alignment.Center),
                    onClick = {
                        event(HomeEvent.OnMoreClick)
                    })
            }
        }
    }
}

/**
 * Wraps the context from LocalContext in HomeEvent.ContextActionEvent; the send button uses this.
 */
private fun emitOpenPicker(event: (HomeEvent) -> Unit, context: Context) {
    event(HomeEvent.ContextActionEvent(context))
}

/**
 * Wraps the context in HomeEvent.ContextEvent; the receive button uses this.
 */
private fun emitOpenViewer(event: (HomeEvent) -> Unit, context: Context) {
    event(HomeEvent.ContextEvent(context))
}

// Scrolls the history grid back to its first item, then shows the intro.
private fun scrollAndEmitHistory(
    scope: CoroutineScope,
    event: (HomeEvent) -> Unit,
    lazyGridState: LazyGridState
) {
    // The scroll runs in a launched coroutine and is not awaited, so ShowIntro is emitted right
    // away, possibly before the grid reaches item 0. scrollToItem jumps there without animation.
    scope.launch {
        lazyGridState.scrollToItem(0)
    }
    event(HomeEvent.ShowIntro)
}
