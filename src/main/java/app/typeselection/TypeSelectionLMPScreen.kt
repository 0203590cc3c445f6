/*
 * Lays out the clone type-selection screen inside a navigation-bar layout whose intro and back
 * buttons send actions through onEvent. A column holds an optional top spacer, the device-type
 * selection section, a divider and the send/receive buttons, and it scrolls only when the window
 * category cannot fit everything. All user input leaves through onEvent as TypeSelectionAction
 * values, and the screen keeps no state besides the remembered scroll position.
 */
package app.typeselection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import app.resources4.DrawableRes
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DeviceType
import app.ui.components3.HowToItem
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.SectionDivider as Separator
import app.ui.components3.SectionSpacer as TopSpacer
import app.designsystem.fitsWithoutScrolling
import app.designsystem.WindowCategory
import app.receiver.state.DeviceTypeButtonUiState
import transfer.medium.SendReceiveMedium as DeviceTypeButtonsSection
import app.resources3.StringResourceIds
import app.showcase.ShowcaseState
import theme.AppTheme
import app.typeselection.state.TypeSelectionUiState

import com.zalrozo.beam.clone.presentation.typeselection.DeviceTypeSelectionSection
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionAction

@Composable
fun TypeSelectionLMPScreen(
    uiState: TypeSelectionUiState,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    deviceType: DeviceType,
    showcaseState: ShowcaseState,
    deviceTypeButtonUiState: DeviceTypeButtonUiState,
    onEvent: (TypeSelectionAction) -> Unit
) {
    // Read here, during composition, so the receive and send click lambdas can pass it in their
    // actions later.
    val context = LocalContext.current
    ContentLayoutWithNavBar(
        extendedCategory = extendedCategory,
        title = stringResource(StringResourceIds.clone),
        titleRes = DrawableRes.ic_cloneicon,
        howToItem = HowToItem(onClick = { onEvent(TypeSelectionAction.ShowIntro) }),
        onBackClick = { onEvent(TypeSelectionAction.BackPress) }
    ) {
        // Remembered across recompositions so the scroll position survives, though it is attached
        // only when scrolling is needed.
        val scrollState = rememberScrollState()
        // Bottom padding from the theme is added after either branch, so it applies whether the
        // column scrolls or fills the space.
        Column(
            // Scroll only when the window cannot show the whole content
            modifier = (
                if (!fitsWithoutScrolling(windowCategory))
                    Modifier.verticalScroll(scrollState)
                else Modifier.fillMaxSize())
                .padding(bottom = AppTheme.dimensions.bottomPadding),
        ) {

            // Large and extra-large devices get extra space above the selection section; smaller
            // devices start right at the top.
            if (deviceType == DeviceType.LARGE ||
                deviceType == DeviceType.EXTRA_LARGE
            ) {
                TopSpacer()
            }

            DeviceTypeSelectionSection(
                windowCategory = windowCategory,
                modifier = Modifier.fillMaxWidth(),
                uiState = uiState,
                onEvent = onEvent
            )

            Separator()

            // Receive maps to LaunchWithContext and send maps to NavigateWithContext, and each
            // carries the context read above.
            DeviceTypeButtonsSection(
                windowCategory = windowCategory,
                showcaseState = showcaseState,
                deviceTypeButtonUiState = deviceTypeButtonUiState,
                onReceive = { onEvent(TypeSelectionAction.LaunchWithContext(context)) },
                onSend = { onEvent(TypeSelectionAction.NavigateWithContext(context)) }
            )
        }
    }
}
