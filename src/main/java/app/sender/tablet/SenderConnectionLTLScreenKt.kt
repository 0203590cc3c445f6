package app.sender.tablet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.FontWeightType
import app.compose.text.composeText
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import app.share.res.DrawableResources
import app.showcase.ShowcaseState
import app.ui.theme2.ThemeDimens
import app.otp.OtpTextField as CodeInputField
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.HowToItem
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.ui.iconbutton.Button as ButtonWithPreIcon
import app.tutorial2.DividerLine
import qrcode.QRScannerView
import app.image.transform.loadImagePainterContent as loadImageWithPainters
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.text.compose.addShowCaseModifierWithSkip

/**
 * Right-hand column of the landscape layout. Every code edit is sent up as ActivationCodeChanged,
 * and the field shows whatever uiState.activationCode holds.
 */
@Composable
private fun ActivationCodeSectionLTL(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Title (localized)
        TextModel(
            text = stringResource(StringResourceIds.enter_passcode),
            color = ColorValueResources.black,
            style = FontWeightType.SEMI_BOLD,
            typeface = TextStyleType.H6,
        ).composeText()

        mediumSpacer()

        // Keep this 250dp height equal to the QR section's box so the two side-by-side sections
        // line up under their titles.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp),
            contentAlignment = Alignment.Center
        ) {
            // Code input, explained by showcase steps 5 to 8
            CodeInputField(
                modifier = Modifier
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 5,
                        title = uiState.openModuleDescription
                    )
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 6,
                        title = stringResource(StringResourceIds.activation_code_will_be_provided_how_to_description)
                    )
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 7,
                        title = stringResource(StringResourceIds.enter_code_into_designated_boxes_how_to_description)
                    )
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 8,
                        title = stringResource(StringResourceIds.upon_successfully_entry_of_code_how_to_description)
                    ),
                otpText = uiState.activationCode,
                onOtpTextChange = { onEvent(SenderConnectionUiEvents.ActivationCodeChanged(it)) },
            )
        }
    }

}

/**
 * Left-hand column of the landscape layout. Showcase indices 1 to 4 live here and 5 to 8 in the
 * code section, so the tour covers the QR path before the code path. The indices must stay unique
 * across the screen.
 */
@Composable
private fun QRCodeSectionLTL(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Title (localized)
        TextModel(
            text = stringResource(StringResourceIds.scan_qr_code),
            color = ColorValueResources.black,
            style = FontWeightType.SEMI_BOLD,
            typeface = TextStyleType.H6,
        ).composeText()

        mediumSpacer()

        // Must match the 250dp box in ActivationCodeSectionLTL; the 210dp column inside leaves
        // 40dp of vertical slack around the scanner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp),
            contentAlignment = Alignment.Center
        ) {
            // The scanner area is a square at 40% of the section width, clipped so the camera
            // preview cannot draw outside it. Every showcase step from 1 to 4 highlights this same
            // square.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(210.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // QR Scanner View, explained by showcase steps 1 to 4
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.4F)
                        .aspectRatio(1.0F)
                        .clipToBounds()
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 1,
                            title = uiState.openModuleDescription
                        )
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 2,
                            title = stringResource(StringResourceIds.qr_code_will_be_displayed_on_receiver_how_to_description)
                        )
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 3,
                            title = stringResource(StringResourceIds.use_this_green_viewfinder_to_scan_how_to_description)
                        )
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 4,
                            title = stringResource(StringResourceIds.upon_successful_scanning_qr_code_how_to_description)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Three exclusive states: no permission shows a black square, permission plus
                    // loading shows the live scanner, anything else shows a tappable placeholder.
                    // The scanner is only composed while both hasCameraPermission and loading are
                    // true, so it is disposed as soon as either turns false.
                    if (!uiState.hasCameraPermission) {
                        // Black area while camera permission is not granted
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black)
                        )
                    } else if (uiState.loading) {
                        // Show QR Scanner when camera permission is granted
                        QRScannerView(
                            onQRCodeResponse = { qrCode ->
                                onEvent(SenderConnectionUiEvents.QrCodeScanned(qrCode))
                            }
                        )
                    } else {
                        // Tapping the placeholder only sends QrScannerClick; any state change
                        // after that comes back through uiState.
                        loadImageWithPainters(
                            DrawableResources.qr_code_scanner_placeholder,
                            contentDescription = stringResource(StringResourceIds.activation_code),
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable { onEvent(SenderConnectionUiEvents.CameraPermissionGranted) },
                            contentScale = ContentScale.Fit
                        )
                        // Prompt to start scanning
                        TextModel(
                            text = stringResource(StringResourceIds.press_here_to_scan_qr_code),
                            color = ColorValueResources.color_gray,
                            style = FontWeightType.MEDIUM,
                            typeface = TextStyleType.H6,
                        ).composeText(textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }

}

/**
 * Large-tablet landscape variant of the sender connection screen. It is stateless: it only renders
 * uiState and forwards user actions through onEvent.
 */
@Composable
fun SenderConnectionLTLScreen(
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    showBackButton: Boolean,
    onEvent: (SenderConnectionUiEvents) -> Unit
) {
    ContentLayoutWithNavBar(
        title = uiState.title,
        extendedCategory = ExtendedWindowCategory.LT_LANDSCAPE,
        howToItem = if (showBackButton) {
            // The how-to icon sends ShowScreenIntro, while onBackClick sends BackRequested. They are
            // separate events, and the icon is only present when showBackButton is true.
            HowToItem(onClick = { onEvent(SenderConnectionUiEvents.ShowScreenIntro) })
        } else null,
        onBackClick = { onEvent(SenderConnectionUiEvents.BackRequested) },
        content = {
            // Connection status section - show connected receiver if available
            uiState.receiverSsidName?.let { wifiName ->
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    TextModel(
                        text = stringResource(StringResourceIds.connected_wifi),
                        color = ColorValueResources.color_gray,
                        typeface = TextStyleType.BODY_2,
                    ).composeText()
                    TextModel(
                        text = wifiName,
                        color = ColorValueResources.black,
                        style = FontWeightType.SEMI_BOLD,
                        typeface = TextStyleType.BODY_2,
                    ).composeText()
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1.0F),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                mediumSpacer()
                // Text resizing is enabled only for the English locale.
                TextModel(
                    text = uiState.ssidName.orEmpty(),
                    color = ColorValueResources.color_gray,
                    typeface = TextStyleType.SUBTITLE_1,
                    lineHeight = 15.6.sp,
                    resize = isEnglishLocale(),
                ).composeText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                )

                largeSpacer()

                // QR section and activation code section side by side
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1.0F),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.sectionSpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Arguments after the named modifier are positional, so they must stay in
                    // declaration order: showcaseState, uiState, onEvent.
                    QRCodeSectionLTL(
                        modifier = Modifier.weight(1.0F),
                        showcaseState,
                        uiState,
                        onEvent,
                    )

                    // The box fills the row height so the half-height divider sits vertically
                    // centred between the sections.
                    Box(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        DividerLine(modifier = Modifier
                            .fillMaxHeight(0.5F),
                        )
                    }

                    // Both sections take weight 1, so they split the row width left over after the
                    // divider equally.
                    ActivationCodeSectionLTL(
                        modifier = Modifier
                            .weight(1.0F)
                            .height(IntrinsicSize.Max),
                        showcaseState,
                        uiState,
                        onEvent,
                    )
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ThemeDimens.dimens.contentPadding)
            ) {
                // Continue stays disabled until uiState.isContinueEnabled is true; clicks while
                // disabled send no event.
                ButtonWithPreIcon(
                    modifier = Modifier
                        .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                        .align(Alignment.BottomCenter),
                    text = stringResource(StringResourceIds.lb_continue),
                    enabled = uiState.isContinueEnabled,
                    onClick = { onEvent(SenderConnectionUiEvents.ActivationCodeSubmitted) },
                )
            }
        },
    )
}
