/*
 * Builds the portrait-phone speed test screen from a read-only SpeedTestState and reports every
 * user action back through onEvent as a SpeedTestEvent. SpeedTestMobilePortrait shows a dial while
 * the test is not finished, then speed figures and a provider card, and after FINISHED a "best
 * for" list with retest and continue buttons. The dial and the results block appear and disappear
 * on opposite sides of the same speedButtonState check, so they swap when the test finishes.
 * Because the main entry point is a ColumnScope extension that uses weight, it must be called
 * inside a Column.
 */
package com.zalrozo.network.information.ui.ui.speedtest

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.ui.components3.DeviceType
import app.device.WindowCategory
import app.device.extraLargeVerticalSpacer
import app.device.largeVerticalSpacer
import app.device.mediumVerticalSpacer
import app.device.smallVerticalSpacer
import app.res.StringResources
import app.res.ColorResources
import app.speedtest.SpeedButtonState
import app.speedtest.ConnectionBestForData
import app.speedtest.SpeedTestDial3 as SpeedTestDial
import app.speedtest.SpeedTestState
import app.tutorial2.PrimaryButton as filledButton
import app.tutorial2.OutlinedButton as outlinedButton
import app.ui.theme2.ThemeDimens

/**
 * Lists what the finished connection suits, one icon-and-text row per ConnectionBestForData in
 * list order, followed by a retest and a continue button that send ReTest and Continue through
 * onEvent.
 */
@Composable
fun ConnectionIsBestForContentMobilePortrait(
    modifier: Modifier = Modifier,
    connectionBestFor: List<ConnectionBestForData>,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
    shape: Shape = RoundedCornerShape(ThemeDimens.dimens.buttonCornerRadius),
    onEvent: (SpeedTestEvent) -> Unit,
) {
    // An empty list draws nothing at all, including the buttons, so the finished block then shows
    // only its spacers.
    if (connectionBestFor.isEmpty()) {
        return
    }
    Column(modifier = modifier, verticalArrangement = verticalArrangement) {
        composeText(
            TextModel(
                text = stringResource(StringResources.connection_is_best_for),
                style = TextStyleType.H6,
                typeface = FontWeightType.BOLD,
            )
        )
        smallVerticalSpacer()
        // The same item.description string is both the icon's accessibility label and the visible
        // text beside it.
        connectionBestFor.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The modifier order matters: the circle is clipped and coloured at full icon
                // size, and the padding applied last only shrinks the painted icon inside it;
                // moving padding earlier would shrink the coloured circle too.
                Image(
                    painter = painterResource(item.icon),
                    contentDescription = item.description,
                    modifier = Modifier
                        .size(ThemeDimens.dimens.iconSize)
                        .clip(CircleShape)
                        .background(colorResource(item.iconBgColor))
                        .padding(ThemeDimens.dimens.iconPadding),
                )
                // A single line keeps every row the same height; longer descriptions are cut off.
                composeText(
                    TextModel(
                        text = item.description,
                        style = TextStyleType.BODY_2,
                        maxLines = 1,
                    ),
                        textAlign = TextAlign.Start,
                )
            }
        }
        // Action buttons sit at the bottom of the remaining space
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Both buttons take weight 1, so they split the available row width equally.
            Row(
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                outlinedButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResources.retest),
                    borderColor = colorResource(ColorResources.storm_grey),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = colorResource(ColorResources.storm_grey)
                    ),
                    shape = shape,
                    onClick = { retestClicked(onEvent) }
                )

                filledButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResources.common_continue),
                    shape = shape,
                    onClick = { continueClicked(onEvent) })
            }
        }
    }
}

/**
 * Wraps the retest click so the lambda passed to the button only has to forward onEvent.
 */
private fun retestClicked(onEvent: (SpeedTestEvent) -> Unit) {
    onEvent.invoke(SpeedTestEvent.ReTest.INSTANCE)
}

/**
 * Sends the same Continue event that the dial sends when it is clicked in the FINISHED phase.
 */
private fun continueClicked(onEvent: (SpeedTestEvent) -> Unit) {
    onEvent.invoke(SpeedTestEvent.Continue.INSTANCE)
}

/**
 * Card showing the ISP name and location side by side; each providerItem takes an equal half of
 * the row.
 */
@Composable
private fun NetworkProviderInformationItemMobilePortrait(
    modifier: Modifier = Modifier,
    category: WindowCategory?,
    providerName: String,
    location: String,
) {
    // The shadow modifier draws a blue-tinted 4 dp shadow in the card's rounded shape on top of
    // the card's own 2 dp elevation, and both use cardSpacing as the corner radius so their
    // outlines match.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(ThemeDimens.dimens.cardSpacing),
                ambientColor = colorResource(ColorResources.blue),
                spotColor = colorResource(ColorResources.blue)
            ),
        shape = RoundedCornerShape(ThemeDimens.dimens.cardSpacing),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ColorResources.white)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Only vertical padding is set; the horizontal spacing comes from the weighted items
        // centring their text.
        Row(
            modifier = Modifier.padding(vertical = ThemeDimens.dimens.cardSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            providerItem(
                category = category,
                title = stringResource(StringResources.isp_provider),
                value = providerName
            )
            providerItem(
                category = category,
                title = stringResource(StringResources.location),
                value = location
            )
        }
    }
}

@Composable
fun ColumnScope.SpeedTestMobilePortrait(
    modifier: Modifier = Modifier,
    state: SpeedTestState,
    category: WindowCategory? = WindowCategory.MOBILE_PORTRAIT,
    deviceType: DeviceType,
    onEvent: (SpeedTestEvent) -> Unit,
) {
    // Keyed on deviceType, so the dial size is recomputed only when the device type changes; for
    // example MEDIUM maps to 200.dp. Because the when is used as a value, it must cover every
    // DeviceType.
    val size = remember(deviceType) {
        when (deviceType) {
            DeviceType.EXTRA_SMALL, DeviceType.SMALL -> 150.dp
            DeviceType.MEDIUM, DeviceType.LARGE -> 200.dp
            DeviceType.EXTRA_LARGE -> 250.dp
        }
    }
    // weight(1f) works through the ColumnScope receiver and lets this column take the height the
    // caller's Column has left over.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(bottom = ThemeDimens.dimens.contentSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AnimatedVisibility(
            visible = state.speedButtonState != SpeedButtonState.FINISHED,
            modifier = Modifier.fillMaxWidth()
        ) {
            // sizeIn caps the box at size and fillMaxWidth then grows it to that cap, so on a
            // SMALL device the dial is at most 150 by 150 dp.
            Box(
                Modifier
                    .sizeIn(maxWidth = size, maxHeight = size)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // isRunning also requires progress above zero, so the dial does not show as
                // running before the first progress value arrives.
                SpeedTestDial(
                    modifier = Modifier.fillMaxSize(),
                    speed = state.currentSpeedValue,
                    isRunning = state.speedTestInProgress && state.progress > 0f,
                    speedButtonState = state.speedButtonState,
                    onClick = {
                        // The dial sends the event that matches the current test phase
                        if (state.isServerInformationAvailable) {
                            // Clicks do nothing until server information is available. After that,
                            // the dial stops a running test, starts an idle one, or continues from
                            // a finished one.
                            val event = when (state.speedButtonState) {
                                SpeedButtonState.IN_PROGRESS -> SpeedTestEvent.StopTest.INSTANCE
                                SpeedButtonState.IDLE -> SpeedTestEvent.StartTest.INSTANCE
                                SpeedButtonState.FINISHED -> SpeedTestEvent.Continue.INSTANCE
                            }
                            onEvent.invoke(event)
                        }
                    }
                ) {
                    // The number is shown exactly as toString renders currentSpeedValue, and the
                    // unit label is the fixed text "(Mbps)".
                    SpeedCenterText(
                        value = state.currentSpeedValue.toString(),
                        operation = state.currentOperation,
                        postfix = "(Mbps)",
                    )
                }
            }
        }
        mediumVerticalSpacer()
        Column(verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.contentSpacing)) {
            // SpeedInformation needs a non-null category, so a null one falls back to
            // MOBILE_PORTRAIT here; the provider card below still receives category as passed.
            SpeedInformation(
                modifier = Modifier.widthIn(max = ThemeDimens.dimens.maxContentWidth),
                windowCategory = category ?: WindowCategory.MOBILE_PORTRAIT,
                deviceType = deviceType,
                networkValue = state.network,
                downloadSpeed = state.download,
                uploadSpeed = state.upload,
                ping = state.ping,
            )
            NetworkProviderInformationItemMobilePortrait(
                modifier = Modifier.widthIn(max = ThemeDimens.dimens.maxContentWidth),
                category = category,
                providerName = state.providerName,
                location = state.location
            )
        }
        // Shown only once the test has FINISHED, and weighted so the results take the height
        // remaining below the figures and provider card.
        AnimatedVisibility(
            visible = state.speedButtonState == SpeedButtonState.FINISHED,
            modifier = Modifier.weight(1f)
        ) {
            Column {
                largeVerticalSpacer()
                // The same onEvent is passed down, so retest and continue reach the caller through
                // the same path as the dial's clicks.
                ConnectionIsBestForContentMobilePortrait(
                    connectionBestFor = state.connectionBestForData,
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
                    shape = RoundedCornerShape(ThemeDimens.dimens.buttonCornerRadius),
                    onEvent = onEvent
                )
                extraLargeVerticalSpacer()
            }
        }
    }
}

/** One titled value of the provider card, taking an equal share of the row. */
@Suppress("UNUSED_PARAMETER")
@Composable
private fun RowScope.providerItem(category: WindowCategory?, title: String, value: String) {
    // Places a grey caption title above a single-line value, both centred horizontally within this
    // item's equal share of the row.
    Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
        composeText(TextModel(text = title, typeface = TextStyleType.CAPTION, color = ColorResources.grey))
        composeText(TextModel(text = value, typeface = TextStyleType.BODY_2, style = FontWeightType.SEMI_BOLD, maxLines = 1))
    }
}
