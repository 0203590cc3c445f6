/*
 * Lays out the network information screen for phones in portrait as one column: a full-width
 * information card, two stacked card buttons, a divider and the recommendations list. It is a
 * ColumnScope extension, so it must be called inside a Column, which supplies align and stacks the
 * children in call order. All data comes from uiState, and each button click is passed up through
 * onEvent rather than handled here.
 */
package com.zalrozo.network.information.ui.ui.networkinformation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.card.CardButton
import app.ui.components3.DeviceType
import app.ui.components3.extraSmallSpacer
import designsystem.WindowCategory
import icons.R as IconsR
import networkinfo.NetworkInformationUiState
import resources.R
import app.compose.text.FontWeightType
import app.compose.text.TextStyle

@Composable
fun ColumnScope.NetworkInformationMobilePortrait(
    windowCategory: WindowCategory,
    uiState: NetworkInformationUiState,
    deviceType: DeviceType,
    onEvent: (NetworkInformationEvent) -> Unit
) {
    extraSmallSpacer()

    // The four items are read by fixed position (0 to down, 1 to up, 2 to ipAddress, 3 to
    // connectedTo), so informationItems needs at least four entries or List.get throws
    // IndexOutOfBoundsException.
    InformationCard(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally),
        windowCategory = windowCategory,
        deviceType = deviceType,
        down = uiState.informationItems[0],
        up = uiState.informationItems[1],
        ipAddress = uiState.informationItems[2],
        connectedTo = uiState.informationItems[3]
    )

    // Only this button gets top padding, which opens a gap below the card; the data usage button
    // below has none, so the two buttons sit directly stacked.
    CardButton(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.dp_8))
            .fillMaxWidth()
            .addSpeedTestHowTo(uiState.showcaseState),
        title = stringResource(R.string.speed_test),
        titleType = TextStyle.SUBTITLE_1,
        titleWeight = FontWeightType.SEMI_BOLD,
        borderWidth = 16.dp,
        imageRes = IconsR.drawable.ic_speed_test,
        deviceType = deviceType,
        onClick = { onEvent(NetworkInformationEvent.SpeedTest.INSTANCE) },
    )

    CardButton(
        modifier = Modifier
            .fillMaxWidth()
            .addDataUsageHowTo(uiState.showcaseState),
        title = stringResource(R.string.data_usage),
        titleType = TextStyle.SUBTITLE_1,
        titleWeight = FontWeightType.SEMI_BOLD,
        borderWidth = 16.dp,
        imageRes = IconsR.drawable.ic_data_usage,
        deviceType = deviceType,
        onClick = { onEvent(NetworkInformationEvent.DataUsage.INSTANCE) }
    )

    extraSmallSpacer()

    HorizontalDivider(
        thickness = 2.dp,
        color = colorResource(R.color.light_frosty),
    )

    Recommendations(
        windowCategory = windowCategory,
        recommendations = uiState.recommendations
    )
}
