/*
 * Lays out the wide-screen sender connection screen: a description line at the top, a row with a
 * QR scanner section and an activation code section split by a vertical divider, and a Continue
 * button at the bottom. SenderConnectionScreenExpanded builds the frame and passes the same
 * uiState, showcaseState and onEvent down to both sections. What each section shows is driven only
 * by uiState fields, and every user action leaves the screen as a SenderConnectionUiEvents value
 * through onEvent. Showcase descriptions are attached with indices 1 to 4 on the scanner box and 5
 * to 8 on the code field.
 */
package sender.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import app.resources3.ColorValueResources
import app.share.res.DrawableRes
import app.resources3.StringResourceIds
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier as showCaseDescription
import app.ui.components3.DeviceType
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import app.otp.OtpTextField as OutlineOtpTextView
import app.ui.components3.smallSpacer
import app.tutorial2.DividerLine as verticalDivider
import app.image.transform.loadImagePainterContent
import qrcode.QRScannerView

/**
 * Shows a heading and the activation code entry field, which carries four showcase descriptions;
 * the first one reuses uiState.title instead of a string resource.
 */
@Composable
fun ActivationCodeSectionExpanded(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        composeText(
            TextModel(
                stringResource(StringResourceIds.enter_passcode),
                TextStyleType.H6,
                FontWeightType.SEMI_BOLD,
                ColorValueResources.black
            )
        )
        smallSpacer()
        // Fills whatever space the column has left below the heading and spacer, so the code field
        // sits in the centre of that space.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The field shows uiState.activationCode, and each change is forwarded as
            // ActivationCodeChanged, so the state holder owns the code value rather than this
            // composable.
            OutlineOtpTextView(
                modifier = Modifier
                    .showCaseDescription(
                        showcaseState = showcaseState,
                        index = 5,
                        description = uiState.title,
                    )
                    .showCaseDescription(
                        showcaseState = showcaseState,
                        index = 6,
                        description = stringResource(StringResourceIds.activation_code_will_be_provided_how_to_description),
                    )
                    .showCaseDescription(
                        showcaseState = showcaseState,
                        index = 7,
                        description = stringResource(StringResourceIds.enter_code_into_designated_boxes_how_to_description),
                    )
                    .showCaseDescription(
                        showcaseState = showcaseState,
                        index = 8,
                        description = stringResource(StringResourceIds.upon_successfully_entry_of_code_how_to_description),
                    ),
                otpText = uiState.activationCode,
                onOtpTextChange = { onEvent(SenderConnectionUiEvents.ActivationCodeChanged(it)) },
            )
        }
    }
}

/**
 * Shows a heading and a square scanner area whose content depends on camera permission and
 * connection success; window only selects the caption style.
 */
@Composable
fun QRCodeSectionExpanded(
    modifier: Modifier = Modifier,
    window: DeviceType = DeviceType.MEDIUM,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // Keyed on window, so the style is recomputed only when the device type changes; for example,
    // EXTRA_LARGE gives SUBTITLE_2 and the four smaller types give BODY_1.
    val textStyle by remember(window) {
        mutableStateOf(
            when (window) {
                // The when has no else branch, so a new DeviceType value would need its own branch
                // here before this compiles.
                DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM, DeviceType.LARGE -> TextStyleType.BODY_1
                DeviceType.EXTRA_LARGE -> TextStyleType.SUBTITLE_2
            }
        )
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        composeText(
            TextModel(
                stringResource(StringResourceIds.scan_qr_code),
                TextStyleType.H6,
                FontWeightType.SEMI_BOLD,
                ColorValueResources.black
            )
        )
        smallSpacer()
        // The weight makes this inner column take the height left after the heading and spacer,
        // and it centres the scanner box vertically within it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A width fraction of 0.4 with an aspect ratio of 1 makes a square; in a 500dp wide
            // section the box is 200dp by 200dp. clipToBounds keeps the camera preview from
            // drawing outside that square.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .aspectRatio(1f)
                    .clipToBounds()
                    .showCaseDescription(
                        showcaseState = showcaseState,
                        index = 1,
                        description = uiState.title,
                    )
                    .showCaseDescription(
                        showcaseState = showcaseState,
                        index = 2,
                        description = stringResource(StringResourceIds.qr_code_will_be_displayed_on_receiver_how_to_description),
                    )
                    .showCaseDescription(
                        showcaseState = showcaseState,
                        index = 3,
                        description = stringResource(StringResourceIds.use_this_green_viewfinder_to_scan_how_to_description),
                    )
                    .showCaseDescription(
                        showcaseState = showcaseState,
                        index = 4,
                        description = stringResource(StringResourceIds.upon_successful_scanning_qr_code_how_to_description),
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Branch order matters: missing permission is checked first, so the scanner is
                // only created when permission is held and there is no connection success yet.
                if (!uiState.hasCameraPermission) {
                    // Without camera permission the scanner area is only a black box
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black)
                    )
                } else if (uiState.connectionSuccess.not()) {
                    // Each payload the scanner reports is forwarded unchanged as QrCodeScanned;
                    // this composable does not check or filter it.
                    QRScannerView { qrCode ->
                        onEvent(
                            SenderConnectionUiEvents.QrCodeScanned(
                                payload = qrCode
                            )
                        )
                    }
                } else {
                    // Reached only when permission is held and connectionSuccess is true. Tapping
                    // the placeholder sends CameraPermissionGranted, and whatever follows is up to
                    // the event handler.
                    loadImagePainterContent(
                        data = DrawableRes.qr_code_scanner_placeholder,
                        contentDescription = stringResource(StringResourceIds.activation_code),
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                onEvent(SenderConnectionUiEvents.CameraPermissionGranted)
                            },
                        contentScale = ContentScale.Fit,
                    )
                    // Because the parent Box stacks its children, this caption is drawn centred on
                    // top of the placeholder image, not below it.
                    composeText(
                        TextModel(
                            stringResource(StringResourceIds.press_here_to_scan_qr_code),
                            textStyle,
                            FontWeightType.MEDIUM,
                            ColorValueResources.color_gray,
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Entry point for the expanded layout; window is only passed through to QRCodeSectionExpanded to
 * pick its caption style.
 */
@Composable
fun SenderConnectionScreenExpanded(
    window: DeviceType = DeviceType.MEDIUM,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // SpaceBetween puts the description at the top and the button box at the bottom, while the
    // weighted row between them takes all the remaining height.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text comes from uiState.qrScannerDescription, so the state holder decides what is
        // shown here.
        composeText(
            TextModel(
                uiState.qrScannerDescription,
                TextStyleType.BODY_1,
                color = ColorValueResources.color_gray,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center
        )

        // Both sections have weight 1f and the divider box keeps its natural width, so the two
        // sections split the leftover width equally. The spacing is applied in the two gaps
        // between the three children; for a 1000dp row with 16dp spacing and a 1dp divider, each
        // section gets 483.5dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.rowSpacing)
        ) {
            // Gets fillMaxHeight so its inner weighted column has a bounded height to divide.
            QRCodeSectionExpanded(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                window = window,
                showcaseState = showcaseState,
                uiState = uiState,
                onEvent = onEvent,
            )

            // Wrapping the divider in a full-height Box centres the shorter divider vertically
            // between the two sections.
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The divider is 70 percent of the row height, leaving equal gaps above and below
                // it.
                verticalDivider(
                    modifier = Modifier.fillMaxHeight(0.7f),
                    isVertical = true
                )
            }

            // Receives the same uiState and onEvent as the scanner section, so a scanned code and
            // a typed code both go through one event handler.
            ActivationCodeSectionExpanded(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                showcaseState = showcaseState,
                uiState = uiState,
                onEvent = onEvent,
            )
        }
        // The padding keeps the button away from the screen edges, the bottom-centre alignment
        // pins it under the row, and widthIn sets a minimum width only, so a longer label can
        // still widen the button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ThemeDimens.dimens.screenPadding)
        ) {
            // The button stays disabled until the state reports that continuing is allowed. Clicks
            // only send ActivationCodeSubmitted.
            Button(
                modifier = Modifier
                    .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                    .align(Alignment.BottomCenter),
                text = stringResource(StringResourceIds.lb_continue),
                enabled = uiState.isContinueEnabled,
                onClick = {
                    onEvent(SenderConnectionUiEvents.ActivationCodeSubmitted)
                },
            )
        }

    }
}
