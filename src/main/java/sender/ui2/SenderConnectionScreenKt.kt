/*
 * Draws the sender's connection screen in Compose: a QR-code area and an activation-code field,
 * split by a divider, inside a vertically scrolling column, with a continue button pinned over the
 * bottom. SenderConnectionScreenCompact only reads SenderConnectionUiState. Each user action goes
 * through one of the private helpers at the end, which wraps it in a SenderConnectionUiEvents
 * value and passes it to onEvent, so the caller holds and updates all state. deviceType picks the
 * text styles and spacer sizes, and one scrollState is shared by the column and by showcase steps
 * 1 to 8 on the two sections.
 */
package sender.ui2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import app.ui.iconbutton.Button

import com.zalrozo.common.ui.dialog.compose.isSmallScreen

import commonres.R

import app.tutorial2.DividerLine as DividerComponent

import app.ui.image.ResourceImage

import app.otp.OtpTextField

import qrcode.QRScannerView as QrCodeScanner

import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState

import app.showcase.ShowcaseState
import app.showcase.ScrollTarget as ShowcaseTarget

import app.text.compose.addShowCaseModifier as applyShowcaseModifiers

import app.ui.components3.DeviceType
import app.ui.components3.SpacerExtraLarge
import app.ui.components3.SpacerLarge
import app.ui.components3.SpacerMedium
import app.ui.components3.SpacerSmall
import androidx.compose.foundation.layout.Spacer as VerticalSpace
import androidx.compose.foundation.layout.height

import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import text.TextStyleType
import text.TextWeight

import theme.AppTheme

import transferres.R as TransferR

/**
 * scrollState defaults to a remembered state that only this call can see, so a caller that wants
 * to read or drive the scroll position must pass its own; the same object backs both the column
 * scroll and every showcase target.
 */
@Composable
fun SenderConnectionScreenCompact(
    showcaseState: ShowcaseState,
    scrollState: ScrollState = rememberScrollState(),
    deviceType: DeviceType = DeviceType.MEDIUM,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // Text sizes grow only on the largest device type
    var titleTextStyle by remember(deviceType) {
        // The when is used as a value, so it must cover every DeviceType; a new enum constant
        // fails to compile here until it is given a style.
        mutableStateOf(
            when (deviceType) {
                DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM, DeviceType.LARGE -> TextStyleType.BODY_2
                DeviceType.EXTRA_LARGE -> TextStyleType.BODY_1
            }
        )
    }

    // Used only for the prompt over the scanner placeholder: a MEDIUM device gets BODY_1, and
    // EXTRA_LARGE gets SUBTITLE_2.
    var subtitleTextStyle by remember(deviceType) {
        mutableStateOf(
            when (deviceType) {
                DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM, DeviceType.LARGE -> TextStyleType.BODY_1
                DeviceType.EXTRA_LARGE -> TextStyleType.SUBTITLE_2
            }
        )
    }

    // Box draws later children on top, so the button box at the end sits over the bottom of the
    // scrolling column instead of being laid out after it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The showcase targets below receive this same scrollState, so they work against the state
        // that this column actually scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Spacer size follows the device: EXTRA_SMALL and SMALL get small, MEDIUM medium,
                // LARGE and EXTRA_LARGE large.
                when (deviceType) {
                    DeviceType.EXTRA_SMALL, DeviceType.SMALL -> SpacerSmall()
                    DeviceType.MEDIUM -> SpacerMedium()
                    DeviceType.LARGE, DeviceType.EXTRA_LARGE -> SpacerLarge()
                }

                // A null ssidName hides the whole Wi-Fi block, but the spacers before and after it
                // still render, so on a MEDIUM device two SpacerMedium calls end up next to each
                // other.
                val connectedWifiName = uiState.ssidName
                if (connectedWifiName != null) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Both lines use the same fixed 16.87 sp line height, so the label and the
                        // network name share one line rhythm whatever the device type.
                        StyledText(
                            textModel = TextModel(
                                text = stringResource(R.string.connected_wifi),
                                typeface = TextStyleType.BODY_2,
                                color = R.color.color_gray,
                                lineHeight = 16.87.sp,
                            ),
                        )
                        StyledText(
                            textModel = TextModel(
                                text = connectedWifiName,
                                typeface = TextStyleType.BODY_2,
                                style = TextWeight.SEMI_BOLD,
                                color = R.color.black,
                                lineHeight = 16.87.sp,
                            ),
                        )
                    }
                }

                when (deviceType) {
                    DeviceType.EXTRA_SMALL, DeviceType.SMALL -> SpacerSmall()
                    DeviceType.MEDIUM -> SpacerMedium()
                    DeviceType.LARGE, DeviceType.EXTRA_LARGE -> SpacerLarge()
                }

                // The description text comes from uiState, and its style comes from
                // titleTextStyle: BODY_2 on every device except EXTRA_LARGE, which gets BODY_1.
                StyledText(
                    textModel = TextModel(
                        text = uiState.qrScannerDescription,
                        typeface = titleTextStyle,
                        color = R.color.color_gray,
                        resize = isSmallScreen(),
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )

                when (deviceType) {
                    DeviceType.EXTRA_SMALL, DeviceType.SMALL -> SpacerSmall()
                    DeviceType.MEDIUM -> SpacerMedium()
                    DeviceType.LARGE, DeviceType.EXTRA_LARGE -> SpacerLarge()
                }

                StyledText(
                    textModel = TextModel(
                        text = stringResource(R.string.scan_qr_code),
                        typeface = TextStyleType.BODY_1,
                        style = TextWeight.SEMI_BOLD,
                        color = R.color.black,
                    ),
                )

                when (deviceType) {
                    DeviceType.EXTRA_SMALL, DeviceType.SMALL -> SpacerSmall()
                    DeviceType.MEDIUM -> SpacerMedium()
                    DeviceType.LARGE, DeviceType.EXTRA_LARGE -> SpacerLarge()
                }

                // Showcase steps 1-4 explain the QR code flow
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .aspectRatio(1f)
                        .clipToBounds()
                        .applyShowcaseModifiers(
                            showcaseState = showcaseState,
                            scrollTarget = ShowcaseTarget.ByScrollState(scrollState),
                            index = 1,
                            description = uiState.openModuleDescription,
                        )
                        .applyShowcaseModifiers(
                            showcaseState = showcaseState,
                            scrollTarget = ShowcaseTarget.ByScrollState(scrollState),
                            index = 2,
                            description = stringResource(R.string.qr_code_will_be_displayed_on_receiver_how_to_description),
                        )
                        .applyShowcaseModifiers(
                            showcaseState = showcaseState,
                            scrollTarget = ShowcaseTarget.ByScrollState(scrollState),
                            index = 3,
                            description = stringResource(R.string.use_this_green_viewfinder_to_scan_how_to_description),
                        )
                        .applyShowcaseModifiers(
                            showcaseState = showcaseState,
                            scrollTarget = ShowcaseTarget.ByScrollState(scrollState),
                            index = 4,
                            description = stringResource(R.string.upon_successful_scanning_qr_code_how_to_description),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The checks run in order. A disabled scanner always shows a black square,
                    // even when camera permission is held. Only an enabled scanner with permission
                    // shows the live scanner. An enabled scanner without permission shows the
                    // placeholder.
                    if (!uiState.isQrCodeScannerEnabled) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black),
                        )
                    } else if (uiState.hasCameraPermission) {
                        // Every decoded string the scanner reports is sent as QrCodeScanned.
                        // Nothing here filters or deduplicates results; that is left to the event
                        // handler.
                        QrCodeScanner(
                            onQRCodeResponse = { qrCode ->
                                onQrCodeScanned(onEvent = onEvent, qrCode = qrCode)
                            },
                        )
                    } else {
                        // The image fills the half-width square, and the prompt text after it is
                        // drawn centered on top of it; only the image has the click handler.
                        ResourceImage(
                            imageRes = TransferR.drawable.qr_code_scanner_placeholder,
                            contentDescription = stringResource(R.string.activation_code),
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable { onScanRequested(onEvent = onEvent) },
                            contentScale = ContentScale.Fit,
                        )
                        StyledText(
                            textModel = TextModel(
                                text = stringResource(R.string.press_here_to_scan_qr_code),
                                typeface = subtitleTextStyle,
                                style = TextWeight.MEDIUM,
                                color = R.color.color_gray,
                            ),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            // Around the divider the scale differs from the QR section: EXTRA_SMALL through MEDIUM
            // get medium, LARGE gets large, and only EXTRA_LARGE gets extra large.
            when (deviceType) {
                DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM -> SpacerMedium()
                DeviceType.LARGE -> SpacerLarge()
                DeviceType.EXTRA_LARGE -> SpacerExtraLarge()
            }

            // The divider spans 80 percent of the column width and is centered by the column's
            // horizontal alignment.
            DividerComponent(modifier = Modifier.fillMaxWidth(0.8f))

            when (deviceType) {
                DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM -> SpacerMedium()
                DeviceType.LARGE -> SpacerLarge()
                DeviceType.EXTRA_LARGE -> SpacerExtraLarge()
            }

            // Showcase steps 5-8 explain the activation code flow
            Column(
                modifier = Modifier
                    .applyShowcaseModifiers(
                        showcaseState = showcaseState,
                        scrollTarget = ShowcaseTarget.ByScrollState(scrollState),
                        index = 5,
                        description = uiState.openModuleDescription,
                    )
                    .applyShowcaseModifiers(
                        showcaseState = showcaseState,
                        scrollTarget = ShowcaseTarget.ByScrollState(scrollState),
                        index = 6,
                        description = stringResource(R.string.activation_code_will_be_provided_how_to_description),
                    )
                    .applyShowcaseModifiers(
                        showcaseState = showcaseState,
                        scrollTarget = ShowcaseTarget.ByScrollState(scrollState),
                        index = 7,
                        description = stringResource(R.string.enter_code_into_designated_boxes_how_to_description),
                    )
                    .applyShowcaseModifiers(
                        showcaseState = showcaseState,
                        scrollTarget = ShowcaseTarget.ByScrollState(scrollState),
                        index = 8,
                        description = stringResource(R.string.upon_successfully_entry_of_code_how_to_description),
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This large spacer is unconditional, so on every device it adds to the
                // device-dependent gap that follows the divider.
                SpacerLarge()

                StyledText(
                    textModel = TextModel(
                        text = stringResource(R.string.enter_passcode),
                        typeface = TextStyleType.BODY_1,
                        style = TextWeight.SEMI_BOLD,
                        color = R.color.black,
                    ),
                )

                when (deviceType) {
                    DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM -> SpacerMedium()
                    DeviceType.LARGE -> SpacerLarge()
                    DeviceType.EXTRA_LARGE -> SpacerExtraLarge()
                }

                // The field shows uiState.activationCode, and each edit goes up as
                // ActivationCodeChanged; this screen keeps no copy of the code, so what is shown
                // is whatever the caller puts back into uiState.
                OtpTextField(
                    otpText = uiState.activationCode,
                    onOtpTextChange = { text ->
                        onActivationCodeChanged(onEvent = onEvent, text = text)
                    },
                )
            }

            // Leaves room for the continue button drawn over the bottom of the list
            VerticalSpace(Modifier.height(AppTheme.dimens.sizeLarge))
        }

        // The bar paints the background color over whatever scrolled content lies behind it, and
        // the spacer at the end of the column lets the last content scroll clear of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.background))
                .padding(AppTheme.dimens.paddingMedium),
        ) {
            // Whether the button is enabled comes only from isContinueEnabled; this screen checks
            // neither the code length nor the scan state itself.
            Button(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .widthIn(min = AppTheme.dimens.sizeLarge),
                text = stringResource(R.string.lb_continue),
                enabled = uiState.isContinueEnabled,
                onClick = {
                    onContinueClicked(onEvent = onEvent)
                },
            )
        }
    }
}

/**
 * Each private helper below builds exactly one event type and hands it to onEvent, so every action
 * the screen sends can be found in these four functions.
 */
private fun onActivationCodeChanged(
    onEvent: (SenderConnectionUiEvents) -> Unit,
    text: String,
) {
    // Sends the full current text on each change, not just the typed character, so the handler can
    // replace its stored code directly.
    onEvent(SenderConnectionUiEvents.ActivationCodeChanged(text))
}

/**
 * The continue button sends ActivationCodeSubmitted; no other event is sent from it.
 */
private fun onContinueClicked(
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // ActivationCodeSubmitted carries no payload; the handler is expected to use the code it
    // already received through ActivationCodeChanged.
    onEvent(SenderConnectionUiEvents.ActivationCodeSubmitted)
}

/**
 * Called from the scanner callback with the raw decoded string, which is wrapped unchanged in
 * QrCodeScanned.
 */
private fun onQrCodeScanned(
    onEvent: (SenderConnectionUiEvents) -> Unit,
    qrCode: String,
) {
    // No trimming or format check happens before sending, so an empty or malformed scan reaches
    // the handler as it is.
    onEvent(SenderConnectionUiEvents.QrCodeScanned(qrCode))
}

/**
 * Runs when the placeholder image is tapped, which only happens while the scanner is enabled and
 * camera permission is missing.
 */
private fun onScanRequested(
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // A tap on the placeholder is reported as CameraPermissionGranted; this is the only event the
    // placeholder can send.
    onEvent(SenderConnectionUiEvents.CameraPermissionGranted)
}
