/*
 * Builds the expanded-window choice between nearby and remote transfer as two equal-width
 * ChooseNetworkButtons in one row. Their titles and subtitles are picked from share or receive
 * wording by isShareType. Both buttons join the shared ShowcaseState, nearby as index 0 and remote
 * as index 1, using the how-to descriptions in ChooseNetworkUiState and theme-based padding around
 * the highlight. The nearby button also reports its layout coordinates to ShowcasePositions
 * whenever it is positioned.
 */
package app.transfer.expanded

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import app.share.res.DrawableRes
import app.resources3.StringResourceIds
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.ShowcasePositions
import app.text.compose.addShowCaseModifier as addShowCaseModifierWithSkip
import app.ui.theme2.ThemeDimens
import chooser.ChooseNetworkUiState
import ui.network.ChooseNetworkButton

/**
 * isShareType selects all four labels at once: true gives the share texts and false the receive
 * texts, so both buttons always describe the same direction.
 */
@Composable
fun ShareTypeExpanded(
    modifier: Modifier = Modifier,
    uiState: ChooseNetworkUiState,
    showcaseState: ShowcaseState,
    isShareType: Boolean,
    onNearBy: () -> Unit,
    onRemote: () -> Unit
) {
    val titleNearBy = stringResource(
        id = if (isShareType) {
            StringResourceIds.lb_share_nearby
        } else {
            StringResourceIds.lb_receive_nearby
        }
    )
    val subtitleNearBy = stringResource(
        id = if (isShareType) {
            StringResourceIds.transfer_files_nearby_wifi_hotspot_description
        } else {
            StringResourceIds.receive_nearby_description
        }
    )
    val titleRemote = stringResource(
        id = if (isShareType) {
            StringResourceIds.lb_share_remotely
        } else {
            StringResourceIds.lb_receive_remotely
        }
    )
    val subtitleRemote = stringResource(
        id = if (isShareType) {
            StringResourceIds.share_files_anywhere_description
        } else {
            StringResourceIds.receive_files_anywhere_description
        }
    )

    // Both buttons take weight(1f) in this row, so after the theme spacing they share the width
    // equally.
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Nearby is step 0 with its showcase content at CONTENT_BOTTOM; the padding widens the
        // highlighted area by the theme padding vertically and the theme spacing horizontally.
        ChooseNetworkButton(
            modifier = modifier
                .weight(1f)
                .addShowCaseModifierWithSkip(
                    paddingValues = PaddingValues(
                        vertical = ThemeDimens.dimens.padding,
                        horizontal = ThemeDimens.dimens.spacing
                    ),
                    showcaseState = showcaseState,
                    index = 0,
                    description = uiState.nearByHowToDescription,
                    contentAlignment = ShowcaseContentPosition.CONTENT_BOTTOM
                ).onGloballyPositioned {
                    // Passes the nearby button's layout coordinates to the showcase for section 0
                    ShowcasePositions.updateTarget(showcaseState, it, 0)
                },
            title = titleNearBy,
            subTitle = subtitleNearBy,
            iconRes = DrawableRes.ic_hotspot,
            onClick = onNearBy,
        )
        // Remote is step 1 with TOP_LEFT content and the same highlight padding, but it has no
        // onGloballyPositioned callback, so this row calls ShowcasePositions.updateTarget only for
        // index 0.
        ChooseNetworkButton(
            modifier = modifier
                .weight(1f)
                .addShowCaseModifierWithSkip(
                    paddingValues = PaddingValues(
                        vertical = ThemeDimens.dimens.padding,
                        horizontal = ThemeDimens.dimens.spacing
                    ),
                    showcaseState = showcaseState,
                    index = 1,
                    description = uiState.remotelyHowToDescription,
                    contentAlignment = ShowcaseContentPosition.TOP_LEFT
                ),
            title = titleRemote,
            subTitle = subtitleRemote,
            iconRes = DrawableRes.ic_share_remotely,
            onClick = onRemote,
        )
    }
}
