/*
 * Must be called inside a Column, since it extends ColumnScope. It places a padded Row with the
 * animation and the device content side by side in equal halves, and below it a full-width padded
 * Box that holds the pair button. The Row's weight 1f gives it the Column height that the button
 * Box leaves free, which keeps the button at the bottom. Clicking the button passes onEvent a
 * NotifyDesktop event with uiState.capabilities.activationCode.
 */
package app.devicedetected.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.devicedetected.DeviceDetectedUiState
import app.devicedetected.DetectedDeviceAnimation as showDeviceAnimation
import app.devicedetected.DetectedDeviceContent as showDeviceContent
import app.resources3.StringResourceIds
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import com.zalrozo.backup.restore.ui.ui.desktop.detected.DeviceDetectedUiEvent

@Composable
fun ColumnScope.DeviceDetectedTabletLandscape(
    uiState: DeviceDetectedUiState,
    onEvent: (DeviceDetectedUiEvent) -> Unit
) {
    // The 24dp horizontal padding comes before fillMaxWidth, so the children share the width minus
    // 48dp. weight 1f here is ColumnScope's, so it sizes the Row's height from what the button Box
    // leaves.
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .weight(1f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Equal weights split the inner width in half. For example, a 1000dp width becomes 952dp
        // after padding, which gives 476dp per side.
        showDeviceAnimation(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                showDeviceContent(device = uiState.capabilities)
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally)
            .padding(
                horizontal = ThemeDimens.getDimens().contentPadding,
                vertical = ThemeDimens.getDimens().contentPadding
            )
    ) {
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
