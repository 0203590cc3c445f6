/*
 * Lays out the paired-device screen for a tablet in landscape, with a fixed-width device card on
 * the left and a flexible column on the right for backup history and the detected-device action.
 * The outer function reads the device name, last backup date and backup size from the UI state. It
 * turns a click on the detected-device content into a backup event for the caller's handler and
 * keeps no state of its own. As a ColumnScope extension it can only be called inside a Column,
 * whose leftover height it claims through weight.
 */
package app.ui.paired

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import colors.ColorResources
import com.zalrozo.backup.restore.ui.ui.desktop.paired.DetectedDeviceContent
import com.zalrozo.backup.restore.ui.ui.desktop.paired.LastBackupHistory
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceEvent
import icons.IconResources
import app.paireddevice.PairedDeviceUiState
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import theme.AppTheme

@Composable
internal fun ColumnScope.PairedDeviceTabletLandscape(
    modifier: Modifier = Modifier,
    uiState: PairedDeviceUiState,
    onEvent: (PairedDeviceEvent) -> Unit,
) {
    // The 48dp start and 24dp end padding frame the content, and weight(1f) lets the row take
    // whatever height the parent column has left after its other children.
    Row(
        modifier = modifier
            .padding(
                start = 48.dp,
                end = 24.dp,
            )
            .fillMaxWidth()
            .weight(1f),
        horizontalArrangement = Arrangement.spacedBy(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Wrapping to content width keeps the card at its natural width, which the 172dp image box
        // sets.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight(),
        ) {
            PCInformationTabletLandscape(name = uiState.device.deviceName)
        }

        // weight(1f) gives this column all the width left after the card and the 48dp gap.
        // SpaceBetween pins the history to the top and the device content to the bottom, and the
        // spacer keeps a minimum gap between them.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            LastBackupHistory(
                lastBackupDate = uiState.lastBackupDate,
                lastBackupSize = uiState.lastBackupSize,
            )

            Spacer(modifier = Modifier.height(AppTheme.dimens.sectionSpacing))

            // The click only reports BackupDataClicked upward; whatever happens next is up to the
            // handler.
            DetectedDeviceContent(
                onClick = {
                    onEvent(PairedDeviceEvent.BackupDataClicked.INSTANCE)
                }
            )
        }
    }
}

@Composable
internal fun PCInformationTabletLandscape(
    modifier: Modifier = Modifier,
    name: String,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Clipping comes before background so the fill follows the 10dp rounded corners. Padding
        // comes after background so the icon sits 14dp inside the filled area, leaving 144dp for
        // the image.
        Box(
            modifier = Modifier
                .size(172.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(ColorResources.list_box_border))
                .padding(14.dp),
        ) {
            Image(
                imageVector = ImageVector.vectorResource(IconResources.ic_paired_device_laptop),
                contentDescription = name,
            )
        }

        Spacer(modifier = Modifier.height(AppTheme.dimens.sectionSpacing))

        // The badge sits 10dp after the name and is centred vertically against the text.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            composeText(TextModel(name, TextStyle.H5, FontWeightType.BOLD))

            Image(
                imageVector = ImageVector.vectorResource(IconResources.ic_verified),
                contentDescription = name,
                modifier = Modifier.size(21.dp),
            )
        }
    }
}
