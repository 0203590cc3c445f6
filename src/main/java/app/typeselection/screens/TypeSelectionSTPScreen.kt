/*
 * Lays out a device type selection screen inside a navigation bar layout and turns taps on the
 * how-to item, back, send and receive into TypeSelectionAction values passed to the single onEvent
 * callback. The caller owns all state: networkState feeds the header section, while showcaseState
 * and uiState feed the send and receive block below it. The screen keeps no state of its own
 * beyond the context it reads for the send and receive actions.
 */
package app.typeselection.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.hotspot.NetworkState
import app.receiver.state.DeviceTypeButtonUiState
import app.resources4.DrawableRes
import app.showcase.ShowcaseState
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.clone.presentation.typeselection.DeviceTypeSelectionSection as HeaderSection
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionAction
import app.resources3.StringResourceIds
import transfer.medium.SendReceiveMedium as sendReceiveMedium
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import app.ui.components3.mediumSpacer
import window.WindowCategory

@Composable
fun TypeSelectionSTPScreen(
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    networkState: NetworkState,
    uiState: DeviceTypeButtonUiState,
    onEvent: (TypeSelectionAction) -> Unit,
) {
    val scrollState = rememberScrollState()
    // The context is read here, in composable scope, because a CompositionLocal cannot be read
    // inside the click lambdas that later put it into the send and receive actions.
    val context = LocalContext.current
    // The layout always uses ST_LANDSCAPE as its extended category, whatever windowCategory is
    // passed in, while windowCategory itself only reaches the header and the send and receive
    // block.
    ContentLayoutWithNavBar(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(StringResourceIds.clone),
        titleRes = DrawableRes.ic_cloneicon,
        howToItem = HowToItem(onClick = { onEvent(TypeSelectionAction.ShowIntro) }),
        extendedCategory = ExtendedWindowCategory.ST_LANDSCAPE,
        onBackClick = { onEvent(TypeSelectionAction.BackPress) },
        content = {

            HeaderSection(
                windowCategory = windowCategory,
                modifier = Modifier.fillMaxWidth(),
                uiState = networkState,
                onEvent = onEvent
            )

            mediumSpacer()

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //split the screen
                Spacer(
                    modifier = Modifier.fillMaxWidth().weight(0.35f)
                )

                // One horizontal padding, taken from the theme dimensions, is built here and
                // applied only to the send and receive block.
                val modifier = Modifier.padding(horizontal = ThemeDimens.dimens.horizontalPadding)

                // The block keeps its own measured height and the two weighted spacers share the
                // column's leftover height 0.35 to 0.65, so with 1000 px spare it gets 350 px
                // above and 650 px below.
                sendReceiveMedium(
                    modifier = modifier,
                    windowCategory = windowCategory,
                    showcaseState = showcaseState,
                    deviceTypeButtonUiState = uiState,
                    onSend = { onEvent(TypeSelectionAction.NavigateWithContext(context)) },
                    onReceive = {
                        onEvent(TypeSelectionAction.LaunchWithContext(context)) },
                )

                //split the screen
                Spacer(
                    modifier = Modifier.fillMaxWidth().weight(0.65f)
                )
            }
        }
    )
}
