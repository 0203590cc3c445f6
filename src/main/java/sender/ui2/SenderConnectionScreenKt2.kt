/*
 * Renders the sender's connection screen for a tablet in portrait: a scrollable column offering
 * two ways to pair, scanning a QR code or typing an activation code, above a continue button that
 * stays fixed at the bottom. Everything shown is read from SenderConnectionUiState, and every user
 * action goes back through onEvent as a SenderConnectionUiEvents value, so the only state kept
 * here is the two remembered text styles. windowType chooses those text styles and the spacer size
 * at each gap, and the same scrollState both scrolls the content and is passed to every showcase
 * step as its scroll target. Eight showcase steps are attached: indices 1 to 4 on the scanner box
 * and 5 to 8 on the passcode column.
 */
package sender.ui2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.image.transform.DrawableImage
import app.otp.OtpTextField
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier as showcaseStep
import app.ui.components3.DeviceType
import app.ui.components3.SpacerExtraLarge
import app.ui.components3.SpacerLarge
import app.ui.components3.SpacerMedium
import app.ui.components3.SpacerSmall
import app.tutorial2.PrimaryButton
import app.ui.theme2.ThemeDimens
import app.tutorial2.DividerWithOrText
import qrcode.QRScannerView
import scanner.resources.DrawableResourceIds

// ================================================
// TABLET PORTRAIT
// ================================================
@Composable
fun SenderConnectionScreenTabletPortrait(
    showcaseState: ShowcaseState,
    scrollState: ScrollState = rememberScrollState(),
    windowType: DeviceType = DeviceType.MEDIUM,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // remember is keyed on windowType, so the style is recomputed only when the window type
    // changes. Only EXTRA_LARGE gets SUBTITLE_1, and the other four types share SUBTITLE_2.
    // Because the when is used as a value, it must cover every DeviceType, so adding an enum entry
    // will not compile until it is handled here.
    val titleTextStyle by remember(windowType) {
        mutableStateOf(
            when (windowType) {
                DeviceType.EXTRA_SMALL,
                DeviceType.SMALL,
                DeviceType.MEDIUM,
                DeviceType.LARGE -> TextStyleType.SUBTITLE_2
                DeviceType.EXTRA_LARGE -> TextStyleType.SUBTITLE_1
            }
        )
    }

    // This style is used only by the hint text under the scanner placeholder. For example, a
    // MEDIUM tablet renders that hint in BODY_1, while EXTRA_LARGE renders it in SUBTITLE_2.
    val bodyTextStyle by remember(windowType) {
        mutableStateOf(
            when (windowType) {
                DeviceType.EXTRA_SMALL,
                DeviceType.SMALL,
                DeviceType.MEDIUM,
                DeviceType.LARGE -> TextStyleType.BODY_1
                DeviceType.EXTRA_LARGE -> TextStyleType.SUBTITLE_2
            }
        )
    }

    // The inner column takes weight(1f), so it receives the height left over after the unweighted
    // button box below it is measured. That is what keeps the button in view however long the
    // content grows.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Scrollable content above the pinned continue button
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // LARGE and EXTRA_LARGE use a plain Spacer of ThemeDimens.spacing.s here instead of
            // one of the shared spacer components that the other types use.
            when (windowType) {
                DeviceType.EXTRA_SMALL,
                DeviceType.SMALL -> SpacerSmall()
                DeviceType.MEDIUM -> SpacerMedium()
                DeviceType.LARGE,
                DeviceType.EXTRA_LARGE -> Spacer(
                    modifier = Modifier.height(ThemeDimens.spacing.s)
                )
            }

            // QR code section
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title text comes from uiState.title, so its wording is decided by the state
                // holder. It spans the full width and is centered.
                composeText(
                    textModel = TextModel(
                        text = uiState.title,
                        typeface = titleTextStyle,
                        color = ColorValueResources.color_gray,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )

                // The gap below the title grows with the window type: SpacerMedium for the two
                // smallest types, SpacerLarge for MEDIUM and SpacerExtraLarge for LARGE and
                // EXTRA_LARGE.
                when (windowType) {
                    DeviceType.EXTRA_SMALL,
                    DeviceType.SMALL -> SpacerMedium()
                    DeviceType.MEDIUM -> SpacerLarge()
                    DeviceType.LARGE,
                    DeviceType.EXTRA_LARGE -> SpacerExtraLarge()
                }

                // Unlike the title, this heading uses a fixed H6 semi-bold style for every window
                // type.
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.scan_qr_code),
                        typeface = TextStyleType.H6,
                        style = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black,
                    ),
                )

                // The scanner box that follows is a square half the column's width; on an 800 dp
                // wide column, for example, it is 400 by 400 dp. clipToBounds keeps the scanner's
                // drawing inside that square. Steps 1 and 5 both use uiState.openModuleDescription
                // as their text.
                when (windowType) {
                    DeviceType.EXTRA_SMALL,
                    DeviceType.SMALL -> SpacerSmall()
                    DeviceType.MEDIUM -> SpacerMedium()
                    DeviceType.LARGE,
                    DeviceType.EXTRA_LARGE -> SpacerLarge()
                }

                // Showcase steps 1-4 highlight the scanner area
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .aspectRatio(1f)
                        .clipToBounds()
                        .showcaseStep(
                            showcaseState = showcaseState,
                            scrollTarget = ScrollTarget.ByScrollState(scrollState),
                            index = 1,
                            description = uiState.openModuleDescription,
                        )
                        .showcaseStep(
                            showcaseState = showcaseState,
                            scrollTarget = ScrollTarget.ByScrollState(scrollState),
                            index = 2,
                            description = stringResource(StringResourceIds.qr_code_will_be_displayed_on_receiver_how_to_description),
                        )
                        .showcaseStep(
                            showcaseState = showcaseState,
                            scrollTarget = ScrollTarget.ByScrollState(scrollState),
                            index = 3,
                            description = stringResource(StringResourceIds.use_this_green_viewfinder_to_scan_how_to_description),
                        )
                        .showcaseStep(
                            showcaseState = showcaseState,
                            scrollTarget = ScrollTarget.ByScrollState(scrollState),
                            index = 4,
                            description = stringResource(StringResourceIds.upon_successful_scanning_qr_code_how_to_description),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The enabled flag is checked first, so a disabled scanner shows a black
                    // square even when camera permission is held. Only when the scanner is enabled
                    // does hasCameraPermission choose between the live scanner and the
                    // placeholder.
                    if (!uiState.isQrCodeScannerEnabled) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black)
                        )
                    } else if (uiState.hasCameraPermission) {
                        // Each decoded code is forwarded as QrCodeScanned exactly as received. No
                        // filtering or validation happens at this point.
                        QRScannerView(onQRCodeResponse = { qrCode ->
                            onEvent(SenderConnectionUiEvents.QrCodeScanned(qrCode))
                        })
                    } else {
                        // Placeholder that starts scanning when tapped
                        DrawableImage(
                            drawableRes = DrawableResourceIds.qr_code_scanner_placeholder,
                            contentDescription = stringResource(StringResourceIds.activation_code),
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable { onEvent(SenderConnectionUiEvents.CameraPermissionGranted) },
                            contentScale = ContentScale.Fit,
                        )

                        // The hint is drawn on top of the placeholder image, and both are centered
                        // by the Box's contentAlignment. Tapping the image only sends
                        // CameraPermissionGranted. The view switches to the live scanner only
                        // after the state reports hasCameraPermission as true.
                        composeText(
                            textModel = TextModel(
                                text = stringResource(StringResourceIds.press_here_to_scan_qr_code),
                                typeface = bodyTextStyle,
                                style = FontWeightType.MEDIUM,
                                color = ColorValueResources.color_gray,
                            ),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            // Only LARGE and EXTRA_LARGE get the larger gap above the divider; the three smaller
            // types share SpacerMedium.
            when (windowType) {
                DeviceType.EXTRA_SMALL,
                DeviceType.SMALL,
                DeviceType.MEDIUM -> SpacerMedium()
                DeviceType.LARGE,
                DeviceType.EXTRA_LARGE -> SpacerLarge()
            }

            // The divider spans 80% of the width and separates the QR option from the passcode
            // option.
            DividerWithOrText(modifier = Modifier.fillMaxWidth(0.8f))

            // The gap below the divider has three tiers, so EXTRA_LARGE gets more space here than
            // above the divider.
            when (windowType) {
                DeviceType.EXTRA_SMALL,
                DeviceType.SMALL,
                DeviceType.MEDIUM -> SpacerMedium()
                DeviceType.LARGE -> SpacerLarge()
                DeviceType.EXTRA_LARGE -> SpacerExtraLarge()
            }

            // Passcode section, showcase steps 5-8
            Column(
                modifier = Modifier
                    .showcaseStep(
                        showcaseState = showcaseState,
                        scrollTarget = ScrollTarget.ByScrollState(scrollState),
                        index = 5,
                        description = uiState.openModuleDescription,
                    )
                    .showcaseStep(
                        showcaseState = showcaseState,
                        scrollTarget = ScrollTarget.ByScrollState(scrollState),
                        index = 6,
                        description = stringResource(StringResourceIds.activation_code_will_be_provided_how_to_description),
                    )
                    .showcaseStep(
                        showcaseState = showcaseState,
                        scrollTarget = ScrollTarget.ByScrollState(scrollState),
                        index = 7,
                        description = stringResource(StringResourceIds.enter_code_into_designated_boxes_how_to_description),
                    )
                    .showcaseStep(
                        showcaseState = showcaseState,
                        scrollTarget = ScrollTarget.ByScrollState(scrollState),
                        index = 8,
                        description = stringResource(StringResourceIds.upon_successfully_entry_of_code_how_to_description),
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This heading uses the same fixed H6 semi-bold style as the scan heading,
                // whatever the window type.
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.enter_passcode),
                        typeface = TextStyleType.H6,
                        style = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black,
                    ),
                )

                // These spacing tiers match those used below the divider.
                when (windowType) {
                    DeviceType.EXTRA_SMALL,
                    DeviceType.SMALL,
                    DeviceType.MEDIUM -> SpacerMedium()
                    DeviceType.LARGE -> SpacerLarge()
                    DeviceType.EXTRA_LARGE -> SpacerExtraLarge()
                }

                // The digits shown come from uiState.activationCode, and each edit is forwarded as
                // ActivationCodeChanged instead of being kept here. The field therefore reflects
                // whatever the state holder stores.
                OtpTextField(
                    otpText = uiState.activationCode,
                    onOtpTextChange = { onEvent(SenderConnectionUiEvents.ActivationCodeChanged(it)) },
                )
            }

            // Adds trailing space equal to the navigation bar height, so the last part of the
            // scrollable content can scroll past that inset.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }

        // The button box sits outside the scrolling column, so it never scrolls. Its only spacing
        // is ThemeDimens.spacing.s of padding on every side.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ThemeDimens.spacing.s)
        ) {
            // The enabled flag comes entirely from uiState.isContinueEnabled.
            // ActivationCodeSubmitted carries no value, so the code that gets submitted is
            // whatever the state holder has kept from earlier ActivationCodeChanged events.
            // widthIn sets only a minimum width, so a longer label can make the button wider.
            PrimaryButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .widthIn(min = ThemeDimens.spacing.m),
                text = stringResource(StringResourceIds.lb_continue),
                enabled = uiState.isContinueEnabled,
                onClick = { onEvent(SenderConnectionUiEvents.ActivationCodeSubmitted) },
            )
        }
    }
}
