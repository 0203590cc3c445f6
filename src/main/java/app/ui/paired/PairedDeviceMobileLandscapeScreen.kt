/*
 * Draws the paired-device screen for a phone held sideways. It shows two equal-width halves side
 * by side: the PC name on the left, and on the right the last backup's date and size above the
 * detected-device content. The only event it sends is BackupDataClicked, through onEvent.
 */
package app.ui.paired

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.theme2.ThemeDimens
import app.paireddevice.PairedDeviceUiState
import com.zalrozo.backup.restore.ui.ui.desktop.paired.DetectedDeviceContent
import com.zalrozo.backup.restore.ui.ui.desktop.paired.LastBackupHistory
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PCInformation
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceEvent

/**
 * Because this is a RowScope extension, it can be called only inside a Row, and it takes one share
 * of that Row's weighted width.
 */
@Composable
fun RowScope.PairedDeviceMobileLandscape(
    modifier: Modifier = Modifier,
    uiState: PairedDeviceUiState,
    onEvent: (PairedDeviceEvent) -> Unit,
) {

    // Whatever DetectedDeviceContent reports as a click becomes BackupDataClicked.
    fun sendDefaultEvent() {
        onEvent(PairedDeviceEvent.BackupDataClicked.INSTANCE)
    }

    // weight(1f) claims the width left in the parent Row, and fillMaxWidth applies within that
    // share.
    Row(
        modifier = modifier.fillMaxWidth().weight(1f),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both children use weight(1f), so each gets half the row. For example, a 600 dp row gives
        // each half 300 dp, less any spacing.
        Box(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            PCInformation(
                modifier = Modifier.fillMaxWidth(),
                name = uiState.device.deviceName
            )
        }

        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Center
        ) {
            LastBackupHistory(
                lastBackupDate = uiState.lastBackupDate,
                lastBackupSize = uiState.lastBackupSize
            )

            // contentSpacing from the theme dimensions separates the backup history from the
            // device content.
            Spacer(modifier = Modifier.height(ThemeDimens.getDimens().contentSpacing))

            DetectedDeviceContent(
                onClick = ::sendDefaultEvent
            )
        }
    }
}
