/*
 * Builds the landscape phone screen for network information as one row split by weight. The left
 * part is a card that shows four information items in a two-by-two grid. The right part is a
 * column with two buttons, speed test and data usage. Each button hands a singleton event to the
 * caller's onEvent callback. Both buttons are wrapped in how-to modifiers driven by the shared
 * uiState.showcaseState.
 */
package com.zalrozo.network.information.ui.ui.networkinformation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components3.DeviceType
import app.ui.components3.smallSpacer as SmallSpacer
import drawables.R.drawable as DrawableRes
import app.ui.iconbutton.CardButton
import app.networkinfo.NetworkInformationData
import networkstate.NetworkInformationUiState
import resources.ColorResources
import app.resources3.StringResourceIds
import app.compose.text.FontWeightType
import text.TextStyleType
import app.ui.theme2.ThemeDimens

/**
 * uiState.informationItems must hold at least four entries, because indexes 0 to 3 are read directly. With
 * fewer entries this throws IndexOutOfBoundsException, and any entries past the fourth are never
 * shown.
 */
@Composable
fun NetworkInformationMobileLandscape(
    uiState: NetworkInformationUiState,
    deviceType: DeviceType,
    onEvent: (NetworkInformationEvent) -> Unit
) {
    // height(IntrinsicSize.Max) comes before fillMaxSize. This fixes the row's height to its
    // tallest child's maximum intrinsic height, so the fillMaxHeight children all stretch to the
    // same height. The card weight of 0.6 and the options weight of 0.4 split the width left after
    // spacing. For example, 1000 dp becomes 600 for the card and 400 for the options, before the
    // options' max-width cap.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .padding(vertical = ThemeDimens.current.verticalSpacing)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.horizontalSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        //////////////////////////////////////////////////////////////
        // INFO CARD
        //////////////////////////////////////////////////////////////
        InformationCardMobileLandscape(
            modifier = Modifier.weight(0.6f).fillMaxHeight(),
            deviceType = deviceType,
            first = uiState.informationItems[0],
            second = uiState.informationItems[1],
            third = uiState.informationItems[2],
            fourth = uiState.informationItems[3],
        )

        //////////////////////////////////////////////////////////////
        // OPTIONS
        //////////////////////////////////////////////////////////////
        Column(
            modifier = Modifier
                .weight(0.4f)
                .widthIn(max = ThemeDimens.current.optionsMaxWidth)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.verticalSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            //Speed Test Card
            CardButton(
                modifier = AddSpeedTestHowTo(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = ThemeDimens.current.buttonMinHeight)
                        .weight(1f),
                    showcaseState = uiState.showcaseState,
                ),
                text = stringResource(StringResourceIds.speed_test),
                textStyle = TextStyleType.SUBTITLE_1,
                fontWeight = FontWeightType.REGULAR,
                iconSpacing = 10.dp,
                iconRes = DrawableRes.ic_speed_test,
                onClick = {
                    onEvent(NetworkInformationEvent.SpeedTest.INSTANCE)
                },
            )

            //Data usage Card
            CardButton(
                modifier = AddDataUsageHowTo(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = ThemeDimens.current.buttonMinHeight)
                        .weight(1f),
                    showcaseState = uiState.showcaseState,
                ),
                text = stringResource(StringResourceIds.data_usage),
                textStyle = TextStyleType.SUBTITLE_1,
                fontWeight = FontWeightType.REGULAR,
                iconSpacing = 10.dp,
                iconRes = DrawableRes.ic_data_usage,
                onClick = {
                    onEvent(NetworkInformationEvent.DataUsage.INSTANCE)
                },
            )
        }
    }
}

/**
 * Lays out the four items column by column. The left column gets first and third, and the right
 * column gets second and fourth, so reading across gives first and second on top and third and
 * fourth below. Swapping arguments here moves items between cells.
 */
@Composable
private fun InformationCardMobileLandscape(
    modifier: Modifier = Modifier,
    deviceType: DeviceType,
    first: NetworkInformationData,
    second: NetworkInformationData,
    third: NetworkInformationData,
    fourth: NetworkInformationData,
) {
    // The caller's modifier comes first and the blue shadow is appended after it. The shadow uses
    // the same corner radius as the Card's shape, so it follows the card's outline. The Card also
    // adds its own elevation of 2 dp.
    Card(
        modifier = modifier.shadow(
            elevation = 4.dp,
            shape = RoundedCornerShape(ThemeDimens.current.cornerRadius),
            ambientColor = colorResource(ColorResources.blue),
            spotColor = colorResource(ColorResources.blue),
        ),
        shape = RoundedCornerShape(ThemeDimens.current.cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ColorResources.white),
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // The right column has no weight, only a minimum width, so it is measured first. The
        // weighted left column then takes all the width that remains.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(ThemeDimens.current.cardContentPadding),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            //First Column
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start,
            ) {
                // Top-left cell; in the left-to-right, top-to-bottom reading order this is the
                // first item.
                NetworkInformationDataContent(
                    data = first,
                    deviceType = deviceType
                )
                // SmallSpacer is a child of a SpaceAround column, so its height is part of the
                // column content and the free space is shared around it as well.
                SmallSpacer()
                // Bottom-left cell, holding the third item rather than the second, because the
                // grid is filled by rows.
                NetworkInformationDataContent(
                    data = third,
                    deviceType = deviceType
                )
            }
            //Second Column
            Column(
                modifier = Modifier
                    .widthIn(min = ThemeDimens.current.minColumnWidth)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start,
            ) {
                // Top-right cell; its column is at least minColumnWidth wide even when the second
                // item's content is narrower.
                NetworkInformationDataContent(
                    data = second,
                    deviceType = deviceType
                )
                // Matches the spacer in the left column, so both columns hold the same three
                // children and the rows tend to line up when item heights match.
                SmallSpacer()
                // Bottom-right cell, holding the fourth item; with IntrinsicSize.Max on the outer
                // row, the tallest column sets the card's height.
                NetworkInformationDataContent(
                    data = fourth,
                    deviceType = deviceType
                )
            }
        }
    }
}
