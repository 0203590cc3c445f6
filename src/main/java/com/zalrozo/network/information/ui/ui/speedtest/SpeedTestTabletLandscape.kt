/*
 * Lays out the tablet-landscape speed test screen as a row of two equal halves. The left half
 * shows the measured network, download, ping and upload values and the provider details. The right
 * half depends on `uiState.speedButtonState`: while idle or running it shows an animated gauge
 * with one start/stop button, and once finished it shows a scrollable "best for" list with retest
 * and continue buttons. All data comes in through `SpeedTestState`, and every button reports its
 * action through `onEvent` as a `SpeedTestEvent` instance. The functions here keep no state of
 * their own beyond the progress animation and the scroll position.
 */
package com.zalrozo.network.information.ui.ui.speedtest

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.tutorial2.PrimaryButton as filledButton
import app.tutorial2.OutlinedButton as outlinedButton
import app.ui.components3.DeviceType
import common.WindowCategory
import app.ui.components3.DefaultSpacer as defaultSpacer
import app.ui.components3.extraSmallSpacer
import icons.R.drawable as DrawableRes
import app.speedtest.SpeedButtonState
import app.speedtest.ConnectionBestForData
import app.speedtest.SpeedTestState
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import text.TextStyleType
import app.ui.theme2.ThemeDimens

/**
 * The `ColumnScope` receiver is required because the row below uses `weight(1f)`, which only
 * exists inside a column, so the row takes whatever height the caller's column has left.
 */
@Composable
fun ColumnScope.SpeedTestTabletLandscape(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    uiState: SpeedTestState,
    onEvent: (SpeedTestEvent) -> Unit,
) {
    // The spacer comes before the row, so a fixed gap separates the row from the content above it
    // in the caller's column.
    defaultSpacer()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .weight(1f),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().contentSpacing),
    ) {
        // Both halves use `weight(1f)`, so they split the width equally, e.g. 1000dp of remaining
        // width gives about 500dp each after the spacing is removed.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().contentSpacing),
        ) {
            SpeedInformationTabletLandscape(
                windowCategory = windowCategory,
                deviceType = deviceType,
                network = uiState.network,
                download = uiState.download,
                upload = uiState.upload,
                ping = uiState.ping,
            )
            NetworkProviderInformationItem(
                windowCategory = windowCategory,
                ispProvider = uiState.providerName,
                location = uiState.location,
            )
        }

        // `IN_PROGRESS` and `IDLE` share the gauge layout, and only `FINISHED` replaces it with
        // the results list.
        when (uiState.speedButtonState) {
            SpeedButtonState.IN_PROGRESS,
            SpeedButtonState.IDLE -> {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().small),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    SpeedProgressContentTabletLandscape(
                        modifier = Modifier,
                        uiState = uiState,
                    )

                    // The negative y offset draws the button higher, closer to the gauge, without
                    // changing its measured position, so the column still reserves the original
                    // space. The button stays disabled until `isServerInformationAvailable` is
                    // true.
                    filledButton(
                        modifier = Modifier
                            .offset(y = -ThemeDimens.getDimens().large)
                            .widthIn(max = ThemeDimens.getDimens().buttonMaxWidth)
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally),
                        text = when (uiState.speedButtonState) {
                            // The label follows the state: a running test offers stop and an idle
                            // one offers start.
                            SpeedButtonState.IN_PROGRESS -> stringResource(StringResourceIds.stop_test)
                            SpeedButtonState.IDLE -> stringResource(StringResourceIds.start_test)
                            SpeedButtonState.FINISHED -> stringResource(StringResourceIds.common_continue)
                        },
                        enabled = uiState.isServerInformationAvailable,
                        shape = RoundedCornerShape(ThemeDimens.getDimens().medium),
                        onClick = {
                            onEvent(
                                when (uiState.speedButtonState) {
                                    // The click handler reads the `uiState` captured in the same
                                    // composition as the label, so the event it sends always
                                    // matches the text the user saw.
                                    SpeedButtonState.IN_PROGRESS -> SpeedTestEvent.StopTest.INSTANCE
                                    SpeedButtonState.IDLE -> SpeedTestEvent.StartTest.INSTANCE
                                    SpeedButtonState.FINISHED -> SpeedTestEvent.Continue.INSTANCE
                                },
                            )
                        },
                    )
                }
            }

            // If `connectionBestForData` is empty, the callee emits nothing. The left column is
            // then the only weighted child and takes the full row width.
            SpeedButtonState.FINISHED -> {
                ConnectionIsBestForContentTabletLandscape(
                    modifier = Modifier.weight(1f),
                    list = uiState.connectionBestForData,
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().cardCornerRadius),
                    onEvent = onEvent,
                )
            }
        }
    }
}

/**
 * Shows four preformatted strings as they are, in two columns: network and download on the left,
 * ping and upload on the right. `SpaceBetween` pushes the two columns to opposite edges of the
 * card.
 */
@Composable
fun SpeedInformationTabletLandscape(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    network: String,
    download: String,
    upload: String,
    ping: String,
) {
    // The extra shadow uses the card's own corner radius, so its blue-tinted outline follows the
    // card's rounded shape. It sits on top of the card's own 2dp elevation.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(ThemeDimens.getDimens().cardCornerRadius),
                ambientColor = colorResource(ColorValueResources.blue),
                spotColor = colorResource(ColorValueResources.blue),
            ),
        shape = RoundedCornerShape(ThemeDimens.getDimens().cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = colorResource(ColorValueResources.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ThemeDimens.getDimens().medium),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
            ) {
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = DrawableRes.ic_wifi_signals,
                    title = stringResource(StringResourceIds.network),
                    description = network,
                    color = colorResource(ColorValueResources.blue_opt_10),
                )
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = DrawableRes.ic_download_network,
                    title = stringResource(StringResourceIds.download),
                    description = download,
                    color = colorResource(ColorValueResources.orange_opt_10),
                )
            }

            // The minimum width keeps the right column from shrinking when its values are short,
            // so its left edge does not shift as the values change.
            Column(
                modifier = Modifier.widthIn(min = ThemeDimens.getDimens().itemMinWidth),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
            ) {
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = DrawableRes.ic_ping,
                    title = stringResource(StringResourceIds.ping),
                    description = ping,
                    color = colorResource(ColorValueResources.green_opt_10),
                )
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = DrawableRes.ic_upload,
                    title = stringResource(StringResourceIds.upload),
                    description = upload,
                    color = colorResource(ColorValueResources.yellow_opt_10),
                )
            }
        }
    }
}

/**
 * Renders a bold heading, one row per `ConnectionBestForData` entry, then retest and continue
 * buttons. The spacing and button shape can be overridden, and the FINISHED branch above passes
 * its own spacing.
 */
@Composable
fun ConnectionIsBestForContentTabletLandscape(
    modifier: Modifier = Modifier,
    list: List<ConnectionBestForData>,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(ThemeDimens.getDimens().small),
    shape: Shape = RoundedCornerShape(ThemeDimens.getDimens().medium),
    onEvent: (SpeedTestEvent) -> Unit,
) {
    // An empty list produces no UI at all, so the retest and continue buttons are not shown
    // either.
    if (list.isEmpty()) {
        return
    }
    // The whole column scrolls inside the height its parent gives it. The buttons are part of the
    // scrolled content, so a long list pushes them below the fold until the user scrolls.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = verticalArrangement,
    ) {
        AppText(
            TextModel(
                text = stringResource(StringResourceIds.connection_is_best_for),
                style = TextStyleType.H6,
                fontWeight = FontWeightType.BOLD,
            ),
        )
        extraSmallSpacer()
        // Each entry supplies its own icon, background colour and description, so the order of
        // rows follows the order of the list.
        list.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Modifier order matters here. The size is set first, then the clip makes it
                // circular, then the background fills that circle, and the padding last shrinks
                // the icon inside the tinted circle. The description is also used as the content
                // description.
                Image(
                    painter = painterResource(id = it.icon),
                    contentDescription = it.description,
                    modifier = Modifier
                        .size(ThemeDimens.getDimens().large)
                        .clip(CircleShape)
                        .background(colorResource(id = it.iconBgColor))
                        .padding(ThemeDimens.getDimens().iconPadding),
                )
                // A long description is cut to one line with an ellipsis, so every row keeps the
                // same height.
                AppText(
                    TextModel(
                        text = it.description,
                        style = TextStyleType.BODY_2,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    ),
                )
            }
        }
        // Each button has `weight(1f)`, so the two split the row width equally and share the same
        // shape and padding.
        Row(
            modifier = Modifier.padding(top = ThemeDimens.getDimens().small),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Retest sends `ReTest`, while the filled button next to it sends `Continue`, the same
            // event the main button sends in the finished state.
            outlinedButton(
                modifier = Modifier.weight(1f),
                text = stringResource(StringResourceIds.retest),
                borderColor = colorResource(ColorValueResources.storm_grey),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = colorResource(ColorValueResources.storm_grey),
                ),
                contentPadding = PaddingValues(
                    horizontal = ThemeDimens.getDimens().buttonHorizontalPadding,
                    vertical = ThemeDimens.getDimens().buttonVerticalPadding,
                ),
                shape = shape,
                onClick = { onEvent(SpeedTestEvent.ReTest.INSTANCE) },
            )
            filledButton(
                modifier = Modifier.weight(1f),
                text = stringResource(StringResourceIds.common_continue),
                contentPadding = PaddingValues(
                    horizontal = ThemeDimens.getDimens().buttonHorizontalPadding,
                    vertical = ThemeDimens.getDimens().buttonVerticalPadding,
                ),
                shape = shape,
                onClick = { onEvent(SpeedTestEvent.Continue.INSTANCE) },
            )
        }
    }
}

/**
 * Stacks four centered layers in a fixed-size box: the progress track, the curved speed labels,
 * the pulsing circle and the center readout. Later children are drawn on top of earlier ones.
 */
@Composable
fun SpeedProgressContentTabletLandscape(
    modifier: Modifier = Modifier,
    uiState: SpeedTestState,
) {
    // Each new `uiState.progress` starts a 500ms tween from the value currently shown, so sudden
    // jumps in progress appear as smooth sweeps.
    val progress by animateFloatAsState(
        targetValue = uiState.progress,
        animationSpec = tween(durationMillis = 500),
        label = "progress_anim",
    )

    Box(
        modifier = modifier,
    ) {
        // The layers fill fractions of `gaugeSize`: 1.0, then 0.7, then 0.5. For example, a 300dp
        // gauge gives a 210dp square for the labels and a 150dp square for the circle.
        Box(
            modifier = Modifier.size(ThemeDimens.getDimens().gaugeSize),
            contentAlignment = Alignment.Center,
        ) {
            // The track receives the animated value, not the raw state value, so it moves
            // smoothly.
            Progress(
                Modifier
                    .fillMaxSize()
                    .aspectRatio(1f),
                progress,
                uiState.trackSegments,
            )

            CurvedLayout(
                Modifier
                    .fillMaxSize(0.7f)
                    .aspectRatio(1f),
                150f,
                390f,
            ) {
                // Each entry in `speedNumbers` becomes a caption via string interpolation, placed
                // in list order by `CurvedLayout`.
                uiState.speedNumbers.forEach {
                    AppText(
                        TextModel(
                            text = "$it",
                            style = TextStyleType.CAPTION,
                            color = ColorValueResources.grey,
                        ),
                    )
                }
            }

            // The animation flag uses the raw, unanimated progress. The circle therefore stays
            // still after a test starts until the first progress value above zero arrives, and it
            // stops as soon as `speedTestInProgress` turns false.
            ProgressWithACircle(
                modifier = Modifier
                    .fillMaxSize(0.5f)
                    .aspectRatio(1f),
                circleColor = colorResource(ColorValueResources.picton_blue),
                isAnimating = uiState.speedTestInProgress && uiState.progress > 0f,
                dotColor = colorResource(ColorValueResources.black),
                duration = uiState.speedTestDuration,
                strokeWidth = 5.dp,
            )

            // The value uses Kotlin's default Double-to-string conversion with no rounding, so
            // 12.0 shows as "12.0" and 12.345 as "12.345".
            SpeedCenterText(
                value = "${uiState.uploadSpeedInDouble}",
                operation = uiState.currentOperation,
                postfix = "(Mbps)",
            )
        }
    }
}
