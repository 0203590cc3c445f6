/*
 * Lays out the speed test screen for a phone in landscape as one vertically scrolling row. The
 * left 0.6 share holds a results card and provider details. The right 0.4 share switches on the
 * button state: a dial while idle or testing, or a "best for" list with retest and continue
 * buttons once finished. All data flows down from SpeedTestState, and user actions flow back only
 * through the onEvent callback. Buttons send their events directly, while dial taps go through
 * emitStatusEvent, which picks start, stop or continue from the button state. The only state held
 * here is the remembered scroll position.
 */
package com.zalrozo.network.information.ui.ui.speedtest

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.tutorial2.PrimaryButton as filledButton
import app.tutorial2.OutlinedButton as outlinedButton
import icons.R as IconsR
import resources.R
import app.speedtest.ConnectionBestForData
import app.speedtest.SpeedTestDial3 as SpeedTestDial
import app.speedtest.SpeedTestState
import app.speedtest.SpeedButtonState as TestStatus
import app.compose.text.TextModel
import text.TextStyleType
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens
import app.ui.components3.DeviceType
import window.WindowCategory

/**
 * Color definitions for the speed test UI
 */
val PaleBlue = Color(0xFFF4F8FD)
val LightBlue = Color(0xFFE9F1FA)
/**
 * Color.Unspecified marks "no color set", so Compose components given it fall back to their own
 * default or inherited color instead of painting one.
 */
val DefaultColor = Color.Unspecified
val LightGreyBlue = Color(0xFFE6ECF2)
val DarkNavy = Color(0xFF1B2330)
val SlateGrey = Color(0xFF7A8699)
val SilverGrey = Color(0xFFB8C2CC)
val SkyBlue = Color(0xFF2EA3F2)
val IceBlue = Color(0xFFE1F1FC)
/**
 * Holds the same ARGB value as SkyBlue, but the two are separate constants, so changing one leaves
 * the other as it is.
 */
val AccentBlue = Color(0xFF2EA3F2)
val Violet = Color(0xFF7B61FF)
val EmeraldGreen = Color(0xFF2ECC71)

/**
 * Main content component for displaying connection best-for information in mobile landscape mode.
 * Displays connection types and action buttons for retesting and continuing.
 *
 * @param modifier Modifier for customizing the layout
 * @param connectionBestForList List of connection types where this connection is best
 * @param verticalArrangement Vertical arrangement of the content
 * @param buttonShape Shape of the action buttons
 * @param onEvent Callback for speed test events
 */
@Composable
fun ConnectionIsBestForContentMobileLandscape(
    modifier: Modifier = Modifier,
    connectionBestForList: List<ConnectionBestForData>,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(ThemeDimens.dimens.contentSpacing),
    buttonShape: Shape = RoundedCornerShape(ThemeDimens.dimens.buttonCornerRadius),
    onEvent: (SpeedTestEvent) -> Unit,
) {
    // Returns before emitting anything, so an empty list also hides the retest and continue
    // buttons. In the FINISHED layout the left column is then the only weighted child and takes
    // the whole remaining row width.
    if (connectionBestForList.isEmpty()) {
        return
    }

    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start
    ) {
        // Adds one row per item, icon first, then text. The item's description serves both as the
        // image's accessibility label and as the visible text.
        connectionBestForList.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.contentSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Modifier order matters here: size fixes the box, clip rounds it, and background
                // paints the tinted circle inside the clip. Padding then shrinks only the drawn
                // icon, leaving a colored ring around it. Moving padding before background would
                // shrink the circle too.
                Image(
                    painter = painterResource(item.icon),
                    contentDescription = item.description,
                    modifier = Modifier
                        .size(ThemeDimens.dimens.iconSize)
                        .clip(CircleShape)
                        .background(colorResource(item.iconBgColor))
                        .padding(ThemeDimens.dimens.iconPadding)
                )
                // Limited to one line with an ellipsis, so a long description cannot wrap and push
                // the buttons further down.
                composeText(
                    textModel = TextModel(
                        text = item.description,
                        style = TextStyleType.BODY_2,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
            }
        }

        // Both buttons take weight 1f, so each gets an equal share of the row's width regardless
        // of label length.
        Row(
            modifier = Modifier.padding(top = ThemeDimens.dimens.contentSpacing),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.contentSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Sends ReTest, with storm_grey used for both the border and the label.
            outlinedButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.retest),
                borderColor = colorResource(R.color.storm_grey),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = colorResource(R.color.storm_grey)),
                shape = buttonShape,
                onClick = {
                    onEvent(SpeedTestEvent.ReTest.INSTANCE)
                })

            // Sends Continue, the same event emitStatusEvent produces for the FINISHED state.
            filledButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.common_continue),
                shape = buttonShape,
                onClick = {
                    onEvent(SpeedTestEvent.Continue.INSTANCE)
                })
        }
    }
}

/**
 * Main content component for displaying the speed test interface in mobile landscape mode.
 * Displays network information, speed dial, and connection results.
 *
 * @param modifier Modifier for customizing the layout
 * @param windowCategory Window size category
 * @param deviceType Device type (phone/tablet)
 * @param uiState Current speed test state
 * @param onEvent Callback for speed test events
 */
@Composable
fun ColumnScope.SpeedTestMobileLandscape(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    uiState: SpeedTestState,
    onEvent: (SpeedTestEvent) -> Unit,
) {
    // verticalScroll comes after fillMaxWidth and before padding, so the bottom padding is part of
    // the scrolled content and scrolls with it. Both columns use Alignment.Top, so the taller side
    // sets the scroll length.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = ThemeDimens.dimens.contentSpacing),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // Left column with network and speed information
        Column(
            modifier = Modifier.weight(0.6f),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.cardPadding),
            horizontalAlignment = Alignment.Start
        ) {
            // Display speed information
            SpeedInformationMobileLandscape(
                Modifier,
                windowCategory,
                deviceType,
                network = uiState.network,
                download = uiState.download,
                upload = uiState.upload,
                ping = uiState.ping
            )

            // Display network provider information
            NetworkProviderInformationItem(
                windowCategory = windowCategory,
                location = uiState.location,
                ispProvider = uiState.providerName
            )
        }

        // Display different content based on communication status
        when (uiState.speedButtonState) {
            // Idle and in-progress share the dial; only the button state passed to it differs.
            TestStatus.IN_PROGRESS, TestStatus.IDLE -> {
                // Passed to sizeIn as both the width and height limit of the box that holds the
                // dial.
                val dialMaxSize = 200.dp

                // The dial is centered inside this box and fills its width.
                Box(
                    modifier = Modifier
                        .sizeIn(maxWidth = dialMaxSize, maxHeight = dialMaxSize)
                        .weight(0.4f),
                    contentAlignment = Alignment.Center
                ) {
                    // isRunning stays false until progress rises above zero. Right after a start,
                    // while speedTestInProgress is already true, the dial is shown as not running.
                    // Taps go to emitStatusEvent with the uiState of the current composition.
                    SpeedTestDial(
                        modifier = Modifier.fillMaxWidth(),
                        speed = uiState.currentSpeedValue,
                        isRunning = uiState.speedTestInProgress && uiState.progress > 0f,
                        speedButtonState = uiState.speedButtonState,
                        onClick = {
                            emitStatusEvent(uiState, onEvent)
                        }
                    )
                }
            }

            //Finished
            TestStatus.FINISHED -> {
                // Uses the tighter iconPadding spacing between rows instead of the default
                // contentSpacing, and keeps the default button shape.
                ConnectionIsBestForContentMobileLandscape(
                    modifier = Modifier.weight(0.4f),
                    connectionBestForList = uiState.connectionBestForData,
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.iconPadding),
                    onEvent = onEvent
                )
            }
        }
    }
}

/**
 * Card showing network, download, ping and upload values in mobile landscape mode.
 *
 * @param modifier Modifier for customizing the layout
 * @param windowCategory Window size category
 * @param deviceType Device type (phone/tablet)
 * @param network Network value
 * @param download Download speed value
 * @param upload Upload speed value
 * @param ping Ping value
 */
@Composable
fun SpeedInformationMobileLandscape(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    network: String,
    download: String,
    upload: String,
    ping: String,
) {
    // A blue-tinted 4dp shadow is drawn in addition to the card's own 2dp elevation. It uses the
    // same corner radius, so the shadow follows the rounded edges.
    Card(
        modifier = modifier.shadow(
            elevation = 4.dp,
            shape = RoundedCornerShape(ThemeDimens.dimens.cardCornerRadius),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        ),
        shape = RoundedCornerShape(ThemeDimens.dimens.cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // height(IntrinsicSize.Max) sizes the row to its tallest column's intrinsic height, so
        // both columns' fillMaxHeight give them equal height. heightIn keeps the card at least
        // minCardSize tall.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = ThemeDimens.dimens.minCardSize)
                .height(IntrinsicSize.Max)
                .padding(ThemeDimens.dimens.cardPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Network and download
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                // The four items form a 2×2 grid: network top-left, download bottom-left, ping
                // top-right and upload bottom-right. The right column is at least minCardSize
                // wide, and the weighted left column takes whatever width is left.
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = IconsR.drawable.ic_wifi_signals,
                    title = stringResource(R.string.network),
                    description = network,
                    color = colorResource(R.color.blue_opt_10)
                )
                // windowCategory and deviceType pass unchanged to every item, so all four items
                // size themselves the same way.
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = IconsR.drawable.ic_download_network,
                    title = stringResource(R.string.download),
                    description = download,
                    color = colorResource(R.color.orange_opt_10)
                )
            }

            // Ping and upload
            Column(
                modifier = Modifier
                    .widthIn(min = ThemeDimens.dimens.minCardSize)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                // The ping and upload column is not weighted, so its width comes from its content,
                // with minCardSize as a floor.
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = IconsR.drawable.ic_ping,
                    title = stringResource(R.string.ping),
                    description = ping,
                    color = colorResource(R.color.green_opt_10)
                )
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = IconsR.drawable.ic_upload,
                    title = stringResource(R.string.upload),
                    description = upload,
                    color = colorResource(R.color.yellow_opt_10)
                )
            }
        }
    }
}

/**
 * Emits the appropriate speed test event based on the current state.
 *
 * @param state Current speed test state
 * @param onEvent Callback for speed test events
 */
fun emitStatusEvent(state: SpeedTestState, onEvent: (SpeedTestEvent) -> Unit) {
    // Does nothing while server information is unavailable, so dial taps are ignored until it
    // arrives.
    if (state.isServerInformationAvailable) {
        // Used as an expression, so this when compiles only if the three branches cover every
        // button state. A new state would need its own branch here.
        val event = when (state.speedButtonState) {
            // Tapping during a test stops it.
            TestStatus.IN_PROGRESS -> {
                SpeedTestEvent.StopTest.INSTANCE
            }

            // Tapping while idle starts a test.
            TestStatus.IDLE -> {
                SpeedTestEvent.StartTest.INSTANCE
            }

            // The dial in this file is composed only for IDLE and IN_PROGRESS, so this branch is
            // reached only from other callers.
            TestStatus.FINISHED -> {
                SpeedTestEvent.Continue.INSTANCE
            }
        }
        // Sends exactly one event per tap when server information is available.
        onEvent(event)
    }
}
