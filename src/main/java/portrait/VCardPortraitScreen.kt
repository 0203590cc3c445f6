package portrait

import androidx.compose.runtime.Composable
import app.ui.components3.WindowSize
import app.vcard.VCardState
import com.zalrozo.scanner.ui.ui.vcard.CapabilityEvents
import ui.vcard.tablet.renderVCardScreen

/**
 * The vCard result in portrait: the same cards and save button as the landscape layout.
 */
@Composable
fun vCardScreen(
    windowSize: WindowSize,
    uiState: VCardState,
    onEvent: (CapabilityEvents) -> Unit,
) = renderVCardScreen(windowSize, uiState, onEvent)
