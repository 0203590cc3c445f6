/*
 * Lays out the network information screen for tablets in portrait, with the same content order as
 * the phone layout but with widths capped so nothing stretches across a wide screen. The
 * information card and an inner Column holding the two buttons are each limited by ThemeDimens
 * widths and centred, while the divider and recommendations are not capped. Clicks go to onEvent
 * as the SpeedTest and DataUsage events, and the call must be made inside a Column because align
 * comes from ColumnScope.
 */
package com.zalrozo.network.information.ui.ui.networkinformation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.card.CardButtonTP
import app.ui.components3.DeviceType
import designsystem.WindowCategory
import icons.R as IconsR
import networkinfo.NetworkInformationUiState
import resources.R
import app.ui.components3.mediumSpacer
import app.ui.theme2.ThemeDimens
import app.compose.text.FontWeightType
import app.compose.text.TextStyle

@Composable
fun ColumnScope.NetworkInformationTabletPortrait(
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    uiState: NetworkInformationUiState,
    onEvent: (NetworkInformationEvent) -> Unit
) {
    mediumSpacer()

    // Because widthIn comes before fillMaxWidth, the card fills the available width only up to
    // cardMaxWidth: if the cap were 600dp in an 800dp column, the card would be 600dp wide and
    // centred. Indexes 0 to 3 are read directly, so informationItems must hold at least four
    // entries.
    InformationCard(
        modifier = Modifier
            .widthIn(max = ThemeDimens.dimens.cardMaxWidth)
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally),
        windowCategory = windowCategory,
        deviceType = deviceType,
        down = uiState.informationItems[0],
        up = uiState.informationItems[1],
        ipAddress = uiState.informationItems[2],
        connectedTo = uiState.informationItems[3]
    )

    // Action buttons, width-capped and centered
    Column(
        modifier = Modifier
            .widthIn(max = ThemeDimens.dimens.buttonsMaxWidth)
            .padding(ThemeDimens.dimens.buttonsPadding)
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.buttonsSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Column's padding follows widthIn, so it is taken from inside the buttonsMaxWidth
        // cap, and each button is at most the cap minus both side paddings wide. The gap between
        // the buttons comes from spacedBy, not from padding on the buttons.
        CardButtonTP(
            modifier = Modifier
                .fillMaxWidth()
                .addSpeedTestHowTo(uiState.showcaseState),
            title = stringResource(R.string.speed_test),
            titleStyle = TextStyle.H6,
            titleWeight = FontWeightType.SEMI_BOLD,
            iconRes = IconsR.drawable.ic_speed_test,
            onClick = { onEvent(NetworkInformationEvent.SpeedTest.INSTANCE) },
        )

        CardButtonTP(
            modifier = Modifier
                .fillMaxWidth()
                .addDataUsageHowTo(uiState.showcaseState),
            title = stringResource(R.string.data_usage),
            titleStyle = TextStyle.H6,
            titleWeight = FontWeightType.SEMI_BOLD,
            iconRes = IconsR.drawable.ic_data_usage,
            onClick = { onEvent(NetworkInformationEvent.DataUsage.INSTANCE) }
        )
    }

    // The divider sits outside the capped Column, so no width cap is applied to it.
    HorizontalDivider(
        thickness = 2.dp,
        color = colorResource(R.color.light_frosty),
    )

    Recommendations(
        windowCategory = windowCategory,
        recommendations = uiState.recommendations
    )
}
