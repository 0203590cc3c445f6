/*
 * Renders a connection screen offering two ways to pair: scanning a QR code on the left and typing
 * an activation code on the right, split by a divider, with a continue button below.
 * SenderConnectionSTLScreen is the public entry point. It passes the same uiState, showcaseState
 * and onEvent to both private sections, so every user action leaves the screen only as a
 * SenderConnectionUiEvents value, and the screen holds no state of its own. Showcase descriptions
 * are attached by index, 1 to 4 on the scanner square and 5 to 8 on the code field, which makes
 * the two sections one numbered sequence. What is shown is driven by uiState fields such as
 * hasCameraPermission, loading, ssidName and isContinueEnabled.
 */
package app.sender.tablet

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
import com.zalrozo.common.ui.dialog.compose.isSmallScreen as shouldResizeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import app.share.res.DrawableRes
import app.text.compose.addShowCaseModifier as addShowCaseDescription
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.showcase.ShowcaseState
import app.ui.theme2.AppTheme
import app.otp.OtpTextField as TextField
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import app.ui.components3.extraSmallSpacer
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.tutorial2.PrimaryButton
import app.tutorial2.DividerLine
import qrcode.QRScannerView
import app.image.transform.loadImagePainterContent as ImageLoader

/**
 * Activation code section with text field
 */
@Composable
private fun ActivationCodeSectionSTL(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit
) {
    // The caller's modifier is applied as given; the screen passes weight(1f) and fillMaxHeight,
    // so this column shares the row equally with the QR section.
    Column(
        modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The heading is a fixed string resource, while the showcase texts below mix string
        // resources with uiState.openModuleDescription.
        composeText(
            textModel = TextModel(
                text = stringResource(id = StringResourceIds.enter_passcode),
                typeface = TextStyleType.H6,
                style = FontWeightType.SEMI_BOLD,
                color = ColorValueResources.black
            )
        )
        extraSmallSpacer()
        // weight(1f) is available because this Box sits in the Column's scope, and it gives the
        // field all height left after the heading and spacer. The field is then centered in that
        // space. The field's text is read from uiState.activationCode and each edit is forwarded
        // as ActivationCodeChanged, so nothing in this section keeps its own copy of the code. The
        // four showcase modifiers are chained on the same element, so steps 5 to 8 all point at
        // this one field.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // Showcase steps 5 to 8 explain the activation code flow
            TextField(
                modifier = Modifier
                    .addShowCaseDescription(
                        showcaseState = showcaseState,
                        index = 5,
                        description = uiState.openModuleDescription
                    )
                    .addShowCaseDescription(
                        showcaseState = showcaseState,
                        index = 6,
                        description = stringResource(id = StringResourceIds.activation_code_will_be_provided_how_to_description)
                    )
                    .addShowCaseDescription(
                        showcaseState = showcaseState,
                        index = 7,
                        description = stringResource(id = StringResourceIds.enter_code_into_designated_boxes_how_to_description)
                    )
                    .addShowCaseDescription(
                        showcaseState = showcaseState,
                        index = 8,
                        description = stringResource(id = StringResourceIds.upon_successfully_entry_of_code_how_to_description)
                    ),
                otpText = uiState.activationCode,
                onOtpTextChange = {
                    onEvent(SenderConnectionUiEvents.ActivationCodeChanged(code = it))
                }
            )
        }
    }
}

/**
 * QR code scanner section
 */
@Composable
private fun QRCodeSectionSTL(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit
) {
    // This one size caps both the outer box and the inner column width and fixes the inner column
    // height. Because the scanner box fills the width with aspectRatio(1f), it is a square of at
    // most 130 by 130 dp. For example, if the section is only 100 dp wide, the column is 100 by
    // 130 and the square is 100 by 100, centered vertically.
    val dimenSize = 130.dp
    Column(
        modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Same heading style as the activation code section, so both column titles line up
        // visually.
        composeText(
            textModel = TextModel(
                text = stringResource(id = StringResourceIds.scan_qr_code),
                typeface = TextStyleType.H6,
                style = FontWeightType.SEMI_BOLD,
                color = ColorValueResources.black
            )
        )
        mediumSpacer()
        // widthIn(max) comes before fillMaxWidth, so the box fills the width but never exceeds
        // dimenSize. fillMaxHeight takes the height left under the heading, and the content is
        // centered within it.
        Box(
            modifier = Modifier
                .widthIn(max = dimenSize)
                .fillMaxHeight()
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The fixed height, together with Arrangement.Center, keeps the square in the middle
            // of a dimenSize-tall band whatever the section height is.
            Column(
                modifier = Modifier
                    .widthIn(max = dimenSize)
                    .fillMaxWidth()
                    .height(dimenSize),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Showcase steps 1 to 4 explain the QR code flow
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clipToBounds()
                        .addShowCaseDescription(
                            showcaseState = showcaseState,
                            index = 1,
                            description = uiState.openModuleDescription
                        )
                        .addShowCaseDescription(
                            showcaseState = showcaseState,
                            index = 2,
                            description = stringResource(id = StringResourceIds.qr_code_will_be_displayed_on_receiver_how_to_description)
                        )
                        .addShowCaseDescription(
                            showcaseState = showcaseState,
                            index = 3,
                            description = stringResource(id = StringResourceIds.use_this_green_viewfinder_to_scan_how_to_description)
                        )
                        .addShowCaseDescription(
                            showcaseState = showcaseState,
                            index = 4,
                            description = stringResource(id = StringResourceIds.upon_successful_scanning_qr_code_how_to_description)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Permission is checked before loading, so without it neither the scanner nor
                    // the tappable placeholder appears, whatever loading holds.
                    if (!uiState.hasCameraPermission) {
                        // This black square has no click handler, so the QR section sends no event
                        // while permission is missing.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black)
                        )
                    } else {
                        // The live scanner shows only while uiState.loading is true. When it is
                        // false, a tappable placeholder shows instead, and tapping it sends
                        // CameraPermissionGranted.
                        if (uiState.loading) {
                            // Every scanner callback is forwarded as its own QrCodeScanned
                            // event. Nothing here filters repeated scans of the same code.
                            QRScannerView(
                                onQRCodeResponse = { qrCode ->
                                    onEvent(SenderConnectionUiEvents.QrCodeScanned(qrCode))
                                },
                            )
                        } else {
                            // The label is read here and used only as the placeholder image's
                            // content description, not as visible text.
                            val activationLabel = stringResource(id = StringResourceIds.activation_code)
                            // The image and the hint text are both children of the square Box with
                            // Alignment.Center, so the hint is drawn over the centered
                            // placeholder.
                            ImageLoader(
                                data = DrawableRes.qr_code_scanner_placeholder,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable {
                                        // Sent on every tap with no payload. The placeholder is
                                        // replaced by the scanner only once the handler makes
                                        // uiState.loading true.
                                        onEvent(SenderConnectionUiEvents.CameraPermissionGranted)
                                    },
                                contentDescription = activationLabel,
                                contentScale = ContentScale.Fit
                            )
                            // The resize flag comes from shouldResizeText() and is read again on
                            // each recomposition.
                            composeText(
                                modifier = Modifier.padding(horizontal = AppTheme.dimens.horizontalPadding),
                                textModel = TextModel(
                                    text = stringResource(id = StringResourceIds.press_here_to_scan_qr_code),
                                    typeface = TextStyleType.SUBTITLE_2,
                                    style = FontWeightType.MEDIUM,
                                    color = ColorValueResources.color_gray,
                                    resize = shouldResizeText()
                                ),
                                textAlign = TextAlign.Center
                            )
                        }

                    }
                }
            }
        }
    }
}

/**
 * Main screen composable for the sender connection STL screen.
 */
@Composable
fun SenderConnectionSTLScreen(
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    isLandscape: Boolean,
    onEvent: (SenderConnectionUiEvents) -> Unit
) {

    // extendedCategory is always ST_LANDSCAPE; isLandscape only decides whether a HowToItem is
    // supplied. The nav bar supplies the title, the back action and a trailing slot, and the
    // trailing lambda holds the body content below.
    ContentLayoutWithNavBar(
        title = uiState.title,
        howToItem = if (isLandscape) {
            // The how-to close item exists only in landscape. In portrait, null is passed and
            // ShowScreenIntro can never be sent from here.
            HowToItem(
                onClick = { onEvent(SenderConnectionUiEvents.ShowScreenIntro) }
            )
        } else null,
        extendedCategory = ExtendedWindowCategory.ST_LANDSCAPE,
        navBarTrailing = {
            val wifiName = uiState.ssidName
            if (wifiName != null) {
                // The Wi-Fi label appears only when ssidName is non-null. An empty name
                // still shows the "connected" label with a blank value.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    // The label and the network name stack in an end-aligned column, so both hug
                    // the trailing edge of the nav bar.
                    composeText(
                        textModel = TextModel(
                            text = stringResource(id = StringResourceIds.connected_wifi),
                            typeface = TextStyleType.BODY_2,
                            color = ColorValueResources.color_gray
                        )
                    )
                    // The name is taken from the local copy checked against null just above, so a
                    // null ssidName never reaches the text.
                    composeText(
                        textModel = TextModel(
                            text = wifiName,
                            typeface = TextStyleType.BODY_2,
                            style = FontWeightType.SEMI_BOLD,
                            color = ColorValueResources.black
                        )
                    )
                }
            }
        },
        onBackClick = {
            onEvent(SenderConnectionUiEvents.BackRequested)
        },
    ) {
        // weight(1f) makes this column take all height not used by the button box below.
        // Unweighted siblings are measured first, so the button always keeps its room at the
        // bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The description text comes from uiState, not a resource, and its lineHeight is fixed
            // at 15.6 sp regardless of the text style.
            composeText(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textModel = TextModel(
                    text = uiState.qrScannerDescription,
                    typeface = TextStyleType.BODY_1,
                    color = ColorValueResources.color_gray,
                    lineHeight = 15.6.sp
                ),
                textAlign = TextAlign.Center
            )
            smallSpacer()
            // This second weight(1f) gives the row the column's height minus the description and
            // spacer. spacedBy puts itemSpacing between each of the three children.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both sections get weight 1f while the divider box has none, so they split the
                // remaining width evenly. For example, with an 800 dp row, a divider box d wide
                // and spacing s, each section gets (800 - d - 2s) / 2.
                QRCodeSectionSTL(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    showcaseState = showcaseState,
                    uiState = uiState,
                    onEvent = onEvent
                )

                // This unweighted box is measured at the divider's own width and takes the full
                // row height.
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // At 80 percent of the row height, centered by the parent box, the line leaves
                    // 10 percent of empty space above and below.
                    DividerLine(modifier = Modifier.fillMaxHeight(0.8f))
                }

                // Receives the same uiState and onEvent as the QR section, so both paths report to
                // one handler.
                ActivationCodeSectionSTL(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    showcaseState = showcaseState,
                    uiState = uiState,
                    onEvent = onEvent
                )
            }
        }
        // The padding here is contentPadding from the theme, separate from the nav bar layout's
        // own spacing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimens.contentPadding)
        ) {
            // The button's enabled state is read from uiState.isContinueEnabled.
            // ActivationCodeSubmitted carries no code, so the handler must use the code already
            // held from earlier ActivationCodeChanged events.
            PrimaryButton(
                modifier = Modifier
                    .widthIn(min = AppTheme.dimens.buttonMinWidth)
                    .align(Alignment.BottomCenter),
                text = stringResource(id = StringResourceIds.lb_continue),
                enabled = uiState.isContinueEnabled,
                onClick = { onEvent(SenderConnectionUiEvents.ActivationCodeSubmitted) }
            )
        }
    }
}
