package app.connection.receiver

import androidx.compose.runtime.Composable
import app.receiver.state.UiState
import app.showcase.ShowcaseState
import app.ui.components3.DeviceType

/** The new phone's connection screen on a tablet held upright: the phone's column (QR code, then passcode), sized for the tablet. */
object ReceiverConnectionScreenTabletPortrait {
    @Composable
    fun Content(showcaseState: ShowcaseState, deviceType: DeviceType?, uiState: UiState) =
        ReceiverConnectionScreenCompact(showcaseState, uiState = uiState, windowSize = deviceType ?: DeviceType.LARGE)
}
