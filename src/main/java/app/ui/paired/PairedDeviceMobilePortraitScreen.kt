/*
 * Draws the paired-device screen for a phone held upright. It shows the PC name, then the last
 * backup's date and size, then the detected-device content, and it sends BackupDataClicked on its
 * click. It emits these children with no container of its own, so the caller's layout decides how
 * they stack.
 */
package app.ui.paired

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme2.ThemeDimens
import app.paireddevice.PairedDeviceUiState
import com.zalrozo.backup.restore.ui.ui.desktop.paired.DetectedDeviceContent
import com.zalrozo.backup.restore.ui.ui.desktop.paired.LastBackupHistory
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PCInformation
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceEvent

@Composable
fun PairedDeviceMobilePortrait(
    uiState: PairedDeviceUiState,
    onEvent: (PairedDeviceEvent) -> Unit,
) {

    fun sendDefaultEvent() {
        onEvent(PairedDeviceEvent.BackupDataClicked.INSTANCE)
    }

    // itemSpacing sits before and between the first blocks; sectionSpacing sets the wider gap
    // above the device content.
    Spacer(modifier = Modifier.height(ThemeDimens.getDimens().itemSpacing))

    PCInformation(
        modifier = Modifier.fillMaxWidth(),
        name = uiState.device.deviceName
    )

    Spacer(modifier = Modifier.height(ThemeDimens.getDimens().itemSpacing))

    LastBackupHistory(
        lastBackupDate = uiState.lastBackupDate,
        lastBackupSize = uiState.lastBackupSize
    )

    Spacer(modifier = Modifier.height(ThemeDimens.getDimens().sectionSpacing))

    DetectedDeviceContent(
        onClick = ::sendDefaultEvent
    )
}
