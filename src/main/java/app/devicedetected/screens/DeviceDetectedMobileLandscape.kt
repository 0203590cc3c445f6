/*
 * Shows uiState.capabilities as a Row of two equal-width halves: the animation on the left, and on
 * the right a Column with the device content above a padded pair button. The only output is the
 * button click, which passes onEvent a NotifyDesktop event that carries the activation code.
 */
package app.devicedetected.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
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
fun DeviceDetectedMobileLandscape(
    uiState: DeviceDetectedUiState,
    onEvent: (DeviceDetectedUiEvent) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Both children use weight 1f, so they split the Row's width evenly. For example, an
        // 800dp-wide Row gives each half 400dp.
        showDeviceAnimation(Modifier.weight(1f))
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only this Box is weighted in the Column. The button Box below is measured first, and
            // this Box takes the height that is left, so the button stays at the bottom and the
            // content is centred above it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                showDeviceContent(device = uiState.capabilities)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeDimens.getDimens().contentPadding,
                        vertical = ThemeDimens.getDimens().contentPadding
                    ),
            ) {
                // The click reads activationCode from the uiState of the latest composition.
                // widthIn keeps the button at least buttonMinWidth wide, even for a short label.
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
    }
}
