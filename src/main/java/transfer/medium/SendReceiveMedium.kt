/*
 * Lays out a vertical pair of buttons, send above receive, and wires each into a showcase
 * walkthrough through the shared ShowcaseState. The spacing between them depends on whether the
 * window is mobile landscape. Taps go straight to the caller's onSend and onReceive lambdas, and
 * the showcase descriptions come from DeviceTypeButtonUiState.
 */
package transfer.medium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.network.SendReceiveButton
import app.receiver.state.DeviceTypeButtonUiState
import app.share.res.DrawableRes
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import showcaseui.addShowCaseModifierWithSkip
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import windowsize.WindowCategory
import app.ui.components3.isMobileLandscape

/**
 * Holds no state of its own. The caller's modifier is applied only to the outer Column, and each
 * button starts from a fresh Modifier.
 */
@Composable
fun SendReceiveMedium(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    deviceTypeButtonUiState: DeviceTypeButtonUiState,
    onSend: () -> Unit,
    onReceive: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(
            if (windowCategory.isMobileLandscape()) {
                // Mobile landscape uses landscapeSpacing and every other window category uses
                // itemSpacing; both values are read from ThemeDimens.getDimens() during
                // composition.
                ThemeDimens.getDimens().landscapeSpacing()
            } else ThemeDimens.getDimens().itemSpacing()
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Send takes showcase id 0 with CONTENT_BOTTOM, while the receive button below takes id 1
        // with CONTENT_TOP, so the two targets in the shared ShowcaseState stay distinct.
        SendReceiveButton(
            modifier = Modifier.addShowCaseModifierWithSkip(
                showcaseState = showcaseState,
                id = 0,
                description = deviceTypeButtonUiState.sendHowToDescription,
                contentPosition = ShowcaseContentPosition.CONTENT_BOTTOM
            ),
            windowCategory = windowCategory,
            title = stringResource(StringResourceIds.send),
            subTitle = stringResource(StringResourceIds.send_from_this_phone),
            imageRes = DrawableRes.ic_share_send,
            onClick = onSend
        )
        // Receive sits second in the column, and its onClick is the caller's onReceive passed
        // through unchanged.
        SendReceiveButton(
            modifier = Modifier.addShowCaseModifierWithSkip(
                showcaseState = showcaseState,
                id = 1,
                description = deviceTypeButtonUiState.receiveHowToDescription,
                contentPosition = ShowcaseContentPosition.CONTENT_TOP
            ),
            windowCategory = windowCategory,
            title = stringResource(StringResourceIds.lb_receive),
            subTitle = stringResource(StringResourceIds.receive_on_this_phone),
            imageRes = DrawableRes.ic_share_receive,
            onClick = onReceive
        )
    }
}
