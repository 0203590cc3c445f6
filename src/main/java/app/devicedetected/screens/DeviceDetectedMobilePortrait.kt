/*
 * Must be called inside a Column, since it extends ColumnScope. It stacks three items: the
 * animation, the device content and a padded pair button. Clicking the button passes onEvent a
 * NotifyDesktop event that carries uiState.capabilities.activationCode.
 */
package app.devicedetected.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.devicedetected.DeviceDetectedUiState
import app.devicedetected.DetectedDeviceAnimation as showDeviceAnimation
import app.devicedetected.DetectedDeviceContent as showDeviceContent
import app.resources3.StringResourceIds
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import com.zalrozo.backup.restore.ui.ui.desktop.detected.DeviceDetectedUiEvent

@Composable
fun ColumnScope.DeviceDetectedMobilePortrait(
    uiState: DeviceDetectedUiState,
    onEvent: (DeviceDetectedUiEvent) -> Unit
) {
    showDeviceAnimation()
    // This is the only weighted child, so it gets the Column height left after the animation and
    // the button Box are measured. For example, 700dp minus 200dp and 80dp leaves 420dp.
    Box(modifier = Modifier.weight(1f)) {
        showDeviceContent(device = uiState.capabilities)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ThemeDimens.getDimens().contentPadding,
                vertical = ThemeDimens.getDimens().contentPadding
            )
    ) {
        // The button sits at BottomCenter of its padded Box and is never narrower than
        // buttonMinWidth.
        Button(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .widthIn(min = ThemeDimens.getDimens().buttonMinWidth),
            text = stringResource(StringResourceIds.pair),
            onClick = {
                onEvent(DeviceDetectedUiEvent.NotifyDesktop(uiState.capabilities.activationCode))
            }
        )
    }
}
