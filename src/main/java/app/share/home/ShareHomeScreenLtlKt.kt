/*
 * Builds the share home screen in Compose: an app bar, a row of equal-width send and receive
 * buttons, a history heading, and then either an empty-state view or a grid of past content items
 * with an optional footer button. Most user actions become a HomeEvent passed to the caller's
 * event callback, while item taps go to handleNavigation with the item's DataContent. The screen
 * keeps only local UI state: a grid scroll state, a coroutine scope and a remembered color cycler
 * that picks each item's background. Small private helpers map each click to its event.
 */
package app.share.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.Text as text
import app.components.share.ShareAppBar as ShareHomeAppBar
import app.resources3.StringResourceIds
import app.receiver.state.DeviceTypeButtonUiState
import app.resources3.ColorValueResources
import app.share.res.DrawableRes
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierWithSkip
import app.ui.components2.ColorCycler
import rm.ExpandableRowsGrid
import components.LoadGridContentItem
import app.ui.components2.MoreTextButton
import app.ui.components3.DeviceType
import app.ui.components3.HowToItem
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSizeUtils.isExpanded
import ui.network.SendReceiveButton
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.share.presentation.home.HomeEvent
import com.zalrozo.beam.share.presentation.sender.selection.NoMediaFound
import com.zalrozo.migration.model.DataContent
import app.contentselection.ContentSelectionUiState.Content as ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Splits the row's width equally between the two buttons: each has weight 1f, with a screenPadding
 * gap between them. The send and receive buttons get showcase indices 0 and 1, and their showcase
 * titles come from deviceTypeButtonUiState.
 */
@Composable
fun SendReceiveExpanded(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    deviceTypeButtonUiState: DeviceTypeButtonUiState,
    onSendClick: () -> Unit,
    onReceiveClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().screenPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SendReceiveButton(
            windowCategory = windowCategory,
            title = stringResource(StringResourceIds.send),
            subTitle = stringResource(StringResourceIds.send_one_or_more_files_description),
            imageRes = DrawableRes.ic_share_send,
            modifier = modifier
                .weight(1f)
                .addShowCaseModifierWithSkip(
                    showcaseState = showcaseState,
                    index = 0,
                    title = deviceTypeButtonUiState.sendShowcaseText,
                ),
            onClick = onSendClick
        )
        SendReceiveButton(
            windowCategory = windowCategory,
            title = stringResource(StringResourceIds.lb_receive),
            subTitle = stringResource(StringResourceIds.receive_one_or_more_files_description),
            imageRes = DrawableRes.ic_share_receive,
            modifier = modifier
                .weight(1f)
                .addShowCaseModifierWithSkip(
                    showcaseState = showcaseState,
                    index = 1,
                    title = deviceTypeButtonUiState.receiveShowcaseText,
                ),
            onClick = onReceiveClick
        )
    }
}

@Composable
fun ShareHomeScreenLTL(
    showcaseState: ShowcaseState,
    deviceTypeButtonUiState: DeviceTypeButtonUiState,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    items: List<ContentItem>,
    showFooter: Boolean,
    handleNavigation: (DataContent) -> Unit,
    event: (HomeEvent) -> Unit,
) {
    // Remembered across recompositions so the help action in the app bar can scroll this state
    // back to its first item.
    val listState = rememberLazyGridState()
    // Read here because the click helpers run outside composition and cannot read LocalContext
    // themselves. The context then travels inside the send and receive events.
    val context = LocalContext.current

    val colorList = listOf(
        ColorValueResources.list_box_border,
        ColorValueResources.amour,
        ColorValueResources.peachCream
    )
    // The color list is rebuilt on every recomposition, but remember keeps the ColorCycler built
    // from the first list. Each item's color therefore comes from one cycler for as long as this
    // screen stays composed.
    val colorCycler = remember { ColorCycler(colorList) }
    // This scope is bound to the composable, so a scroll launched from the app bar is cancelled if
    // the screen leaves composition.
    val scope = rememberCoroutineScope()

    val dimens = ThemeDimens.getDimens()

    Column(modifier = Modifier.fillMaxSize()) {

        /* ---------------- APP BAR ---------------- */
        ShareHomeAppBar(
            title = stringResource(StringResourceIds.share),
            modifier = Modifier.padding(dimens.screenPadding, dimens.screenPadding, dimens.screenPadding, 0.dp),
            onBackPress = { event(HomeEvent.OnBackPress) },
            howToItem = HowToItem {
                // The help action scrolls the grid state to the top and asks for the intro to be
                // shown.
                scrollToTopAndNavigate(scope, listState, event)
            }
        )

        // weight(1f) gives this column all the height left below the app bar. That lets
        // NoMediaFound's own weight fill the rest of the screen when the history is empty.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(dimens.contentPadding)
        ) {
            SendReceiveExpanded(
                showcaseState = showcaseState,
                deviceTypeButtonUiState = deviceTypeButtonUiState,
                windowCategory = windowCategory,
                onSendClick = { onSendClick(event, context) },
                onReceiveClick = { onReceiveClick(event, context) }
            )
            // An expanded window gets screenPadding above and below the history heading; any other
            // window category gets sectionPadding.
            val historyPadding = if (isExpanded(windowCategory)) dimens.screenPadding else dimens.sectionPadding
            Row(
                modifier = Modifier
                    .padding(vertical = historyPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                text(
                    TextModel(
                        stringResource(StringResourceIds.lb_history),
                        TextStyleType.H6,
                        FontWeightType.BOLD
                    ),
                    modifier = Modifier.weight(1f)
                )
            }
            when {
                // An empty history shows NoMediaFound in place of the grid and footer.
                items.isEmpty() -> {
                    NoMediaFound(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        deviceType = deviceType,
                        windowCategory = windowCategory
                    )
                }

                else -> {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Each cell is 96 by 96 dp. A cell tap and its more action both call
                        // handleNavigation with the item's DataContent, and the start action sends
                        // OnDetailsClick with the item's path. The background value comes from
                        // colorCycler.colorFor for the item's date, and cells are never drawn as
                        // selected. The grid's view-more action sends the same OnMoreClick event
                        // as the footer.
                        ExpandableRowsGrid(
                            items = items,
                            itemSize = DpSize(96.dp, 96.dp),
                            onViewMore = { onListClick(event) },
                            itemContent = { item, index ->
                                val dataContent = item.dataContent
                                val contentType = item.dataContent.contentType
                                val colorIndex = colorCycler.colorFor(item.dataContent.date)

                                LoadGridContentItem(
                                    dataContent = dataContent,
                                    contentType = contentType,
                                    isSelected = false,
                                    itemBackgroundColorResId = colorIndex,
                                    textSize = 10.sp,
                                    onClick = { handleNavigation(item.dataContent) },
                                    onStartClick = {
                                        event(HomeEvent.OnDetailsClick(item.dataContent.path))
                                    },
                                    onMoreClick = {
                                        handleNavigation(item.dataContent)
                                    }
                                )

                            },
                        )

                        // The footer appears only when the history is non-empty, since it sits in
                        // the else branch, and only when the caller sets showFooter.
                        if (showFooter) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(dimens.sectionPadding)
                            ) {
                                MoreTextButton(
                                    modifier = Modifier.align(Alignment.Center),
                                    onClick = {
                                        onFooterClick(event)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Sends OnMoreClick, the same event as onFooterClick, so the grid's view-more and the footer
 * button are handled alike.
 */
private fun onListClick(event: (HomeEvent) -> Unit) {
    event(HomeEvent.OnMoreClick)
}

private fun onFooterClick(event: (HomeEvent) -> Unit) {
    event(HomeEvent.OnMoreClick)
}

/**
 * The send button raises ContextActionEvent, carrying the composition's context.
 */
private fun onSendClick(event: (HomeEvent) -> Unit, context: Context) {
    event(HomeEvent.ContextActionEvent(context))
}

/**
 * The receive button raises ContextEvent, a different event type from send, also carrying the
 * context.
 */
private fun onReceiveClick(event: (HomeEvent) -> Unit, context: Context) {
    event(HomeEvent.ContextEvent(context))
}

private fun scrollToTopAndNavigate(
    scope: CoroutineScope,
    listState: LazyGridState,
    event: (HomeEvent) -> Unit
) {
    // The scroll runs in a coroutine, so ShowIntro is sent at once without waiting for the scroll
    // to finish.
    scope.launch {
        listState.scrollToItem(0)
    }
    event(HomeEvent.ShowIntro)
}
