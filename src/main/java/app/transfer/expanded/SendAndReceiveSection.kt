/*
 * Lays out the expanded-window choice between sending and receiving as a row of two equal-width
 * buttons. Each button is registered with the shared ShowcaseState: send as index 0 and receive as
 * index 1, with descriptions taken from DeviceTypeButtonUiState. The two variants differ in how
 * the showcase can scroll to a button. One takes a plain ScrollState, and the other takes a
 * LazyGridState and shows file-specific subtitles. Clicks go straight to the caller's onSend and
 * onReceive lambdas.
 */
package app.transfer.expanded

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.share.res.DrawableRes
import app.receiver.state.DeviceTypeButtonUiState
import app.resources3.StringResourceIds
import app.showcase.ScrollHandling
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier
import app.ui.components3.WindowCategory
import app.ui.theme2.ThemeDimens
import androidx.compose.foundation.ScrollState as d1_2
import androidx.compose.foundation.lazy.grid.LazyGridState
import ui.network.SendReceiveButton

/**
 * Variant for content scrolled through a ScrollState; when scrollState is null, both buttons pass
 * a null scrollTarget to addShowCaseModifier.
 */
@Composable
fun SendReceiveExpanded(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    deviceTypeButtonUiState: DeviceTypeButtonUiState,
    scrollState: d1_2? = null,
    onSend: () -> Unit,
    onReceive: () -> Unit
) {

    // Theme spacing is placed only between the two children, and both carry weight(1f), so they
    // split the remaining width equally; with a 600-wide row and 16 spacing, each button gets 292.
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Send uses index 0 and receive uses 1, so the two buttons map to separate steps of the
        // same ShowcaseState.
        SendReceiveButton(
            modifier = modifier
                .weight(1f)
                .addShowCaseModifier(
                    showcaseState = showcaseState,
                    scrollTarget = scrollState?.let {
                        // The let runs only for a non-null scrollState, wrapping it with BY_WINDOW
                        // handling so the showcase can scroll this button into view.
                        ScrollTarget.ByScrollState(
                            state = it,
                            showcaseScrollHandling = ScrollHandling.BY_WINDOW
                        )
                    },
                    index = 0,
                    description = deviceTypeButtonUiState.sendDescription
                ),
            windowCategory = windowCategory,
            title = stringResource(StringResourceIds.send),
            subTitle = stringResource(StringResourceIds.send_from_this_phone),
            imageRes = DrawableRes.ic_share_send,
            onClick = onSend,
        )
        // Receive is step 1 and sets its showcase content to LEFT_CENTER, whereas send leaves
        // contentAlignment at the addShowCaseModifier default.
        SendReceiveButton(
            modifier = modifier
                .weight(1f)
                .addShowCaseModifier(
                    showcaseState = showcaseState,
                    scrollTarget = scrollState?.let {
                        // Built separately from the same ScrollState, with the same handling as
                        // the send button.
                        ScrollTarget.ByScrollState(
                            state = it,
                            showcaseScrollHandling = ScrollHandling.BY_WINDOW
                        )
                    },
                    index = 1,
                    description = deviceTypeButtonUiState.receiveDescription,
                    contentAlignment = ShowcaseContentPosition.LEFT_CENTER
                ),
            windowCategory = windowCategory,
            title = stringResource(StringResourceIds.lb_receive),
            subTitle = stringResource(StringResourceIds.receive_on_this_phone),
            imageRes = DrawableRes.ic_share_receive,
            onClick = onReceive,
        )
    }
}

/**
 * Variant for content hosted in a lazy grid; both buttons target grid item position 0, so
 * scrolling for either step is directed at the grid's first item.
 */
@Composable
fun SendReceiveFilesExpanded(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    deviceTypeButtonUiState: DeviceTypeButtonUiState,
    lazyGridState: LazyGridState? = null,
    onSend: () -> Unit,
    onReceive: () -> Unit
) {

    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Unlike the ScrollState variant, this target carries no scroll-handling mode, only a grid
        // position.
        SendReceiveButton(
            modifier = modifier
                .weight(1f)
                .addShowCaseModifier(
                    showcaseState = showcaseState,
                    scrollTarget = lazyGridState?.let {
                        ScrollTarget.ByLazyGridState(
                            state = it,
                            position = 0
                        )
                    },
                    index = 0,
                    description = deviceTypeButtonUiState.sendDescription
                ),
            windowCategory = windowCategory,
            title = stringResource(StringResourceIds.send),
            subTitle = stringResource(StringResourceIds.send_one_or_more_files_description),
            imageRes = DrawableRes.ic_share_send,
            onClick = onSend,
        )
        // No contentAlignment is passed here, so, unlike in SendReceiveExpanded, both steps use
        // the default placement of addShowCaseModifier.
        SendReceiveButton(
            modifier = modifier
                .weight(1f)
                .addShowCaseModifier(
                    showcaseState = showcaseState,
                    scrollTarget = lazyGridState?.let {
                        ScrollTarget.ByLazyGridState(
                            state = it,
                            position = 0
                        )
                    },
                    index = 1,
                    description = deviceTypeButtonUiState.receiveDescription
                ),
            windowCategory = windowCategory,
            title = stringResource(StringResourceIds.lb_receive),
            subTitle = stringResource(StringResourceIds.receive_one_or_more_files_description),
            imageRes = DrawableRes.ic_share_receive,
            onClick = onReceive,
        )
    }
}
