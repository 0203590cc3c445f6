/*
 * Builds the type-selection screen for the ST_LANDSCAPE extended window category. It stacks the
 * header section above the expanded send/receive controls inside a nav-bar layout. No logic lives
 * here: back, how-to, send and receive interactions become TypeSelectionAction values passed to
 * onEvent. The send and receive actions also carry the current Context.
 */
package app.typeselection.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.zalrozo.beam.clone.presentation.typeselection.DeviceTypeSelectionSection as HeaderSection
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionAction
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.showcase.ShowcaseState
import app.hotspot.NetworkState
import app.receiver.state.DeviceTypeButtonUiState
import app.transfer.expanded.SendReceiveExpanded
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import app.ui.components3.mediumSpacer
import app.ui.components.WindowCategory

/**
 * Parameter order differs from TypeSelectionLTScreen, since networkState comes before
 * showcaseState. Positional callers must follow this order.
 */
@Composable
fun TypeSelectionSTLScreen(
    windowCategory: WindowCategory,
    networkState: NetworkState,
    showcaseState : ShowcaseState,
    uiState: DeviceTypeButtonUiState,
    onEvent: (TypeSelectionAction) -> Unit) {
    val ctx= LocalContext.current
    // The remembered scroll state survives recomposition and is handed to SendReceiveExpanded as
    // its scrollState.
    val scrollState = rememberScrollState()
    // Back maps to BackPress and how-to maps to ShowIntro. The header receives networkState under
    // its uiState parameter, while this screen's own uiState goes only to SendReceiveExpanded.
    ContentLayoutWithNavBar(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(StringResourceIds.clone),
        titleRes = DrawableRes.ic_cloneicon,
        howToItem = HowToItem(onClick = {
            onEvent(TypeSelectionAction.ShowIntro)
        }),
        extendedCategory = ExtendedWindowCategory.ST_LANDSCAPE,
        onBackClick = {
            onEvent(TypeSelectionAction.BackPress)
        },
        content = {
            HeaderSection(windowCategory = windowCategory, uiState = networkState, onEvent = onEvent, modifier = Modifier.fillMaxWidth())
            mediumSpacer()
            SendReceiveExpanded(windowCategory =windowCategory, onSend = {
                onEvent(TypeSelectionAction.NavigateWithContext(ctx))
            },
                showcaseState = showcaseState,
                deviceTypeButtonUiState = uiState,
                scrollState = scrollState,
                onReceive = {
                    onEvent(TypeSelectionAction.LaunchWithContext(ctx))
                })
        }
    )
}
