/*
 * Renders two full-width choices, near-by and remote, whose labels and descriptions switch between
 * sending and receiving wording through one isShare flag. Both buttons register with the showcase
 * walkthrough in the shared ShowcaseState under ids 0 and 1, but only the near-by button also
 * reports its layout coordinates to ShowcaseTargets. Clicks go unchanged to onNearBy and onRemote.
 */
package transfer.medium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import ui.network.ChooseNetworkButton
import chooser.ChooseNetworkUiState
import app.share.res.DrawableRes
import app.showcase.ShowcaseState
import showcaseui.ShowcaseTargets
import showcaseui.addShowCaseModifierWithSkip
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens

@Composable
fun ShareTypeMedium(
    modifier: Modifier = Modifier,
    isShare: Boolean,
    uiState: ChooseNetworkUiState,
    showcaseState: ShowcaseState,
    onNearBy: () -> Unit,
    onRemote: () -> Unit
) {
    // The isShare flag picks all four strings: true gives the share wording and false the receive
    // wording, for example lb_share_nearby versus lb_receive_nearby.
    val nearByShareLabel = stringResource(if (isShare) StringResourceIds.lb_share_nearby else StringResourceIds.lb_receive_nearby)
    val nearByShareDescription = stringResource(
        if (isShare) StringResourceIds.transfer_files_nearby_wifi_hotspot_description else StringResourceIds.receive_nearby_description)
    val remoteShareLabel = stringResource(if (isShare) StringResourceIds.lb_share_remotely else StringResourceIds.lb_receive_remotely)
    val remoteShareDescription = stringResource(
        if (isShare) StringResourceIds.transfer_files_anywhere_in_the_world else StringResourceIds.receive_files_anywhere_description)
    // Spacing here is always itemSpacing, with no window category taken into account.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The showcase description comes from uiState.nearByHowToDescription, and
        // onGloballyPositioned refreshes target 0 in ShowcaseTargets with the button's coordinates
        // each time layout positions it.
        ChooseNetworkButton(
            modifier = Modifier
                .fillMaxWidth()
                .addShowCaseModifierWithSkip(
                    showcaseState = showcaseState,
                    id = 0,
                    description = uiState.nearByHowToDescription
                )
                .onGloballyPositioned {
                    // Reports where the near-by button sits as showcase target 0
                    ShowcaseTargets.updateTarget(showcaseState, it, 0)
                },
            title = nearByShareLabel,
            subTitle = nearByShareDescription,
            iconRes = DrawableRes.ic_hotspot,
            onClick = onNearBy
        )
        // Registers as showcase id 1 with remotelyHowToDescription, but its modifier chain ends
        // after addShowCaseModifierWithSkip, so no coordinates for this button reach
        // ShowcaseTargets.
        ChooseNetworkButton(
            modifier = Modifier
                .fillMaxWidth()
                .addShowCaseModifierWithSkip(
                    showcaseState = showcaseState,
                    id = 1,
                    description = uiState.remotelyHowToDescription
                )
                ,
            title = remoteShareLabel,
            subTitle = remoteShareDescription,
            iconRes = DrawableRes.ic_share_remotely,
            onClick = onRemote
        )
    }
}
