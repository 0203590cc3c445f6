/*
 * Lays out the sender connection screen for an expanded mobile width as two equal panes side by
 * side, a QR scanning pane and an activation-code pane, with a vertical divider between them. Both
 * panes read the same SenderConnectionUiState and pass every user action shown here through the
 * single onEvent callback, so neither section keeps its own state and each redraws from whatever
 * state the caller supplies next. Each pane also attaches showcase steps to its main control: the
 * QR box carries orders 1 to 4 and the code field orders 5 to 8, so a showcase walked in order
 * moves from the left pane to the right.
 */
package sender.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as TextComposable
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.image.transform.loadImagePainterContent as loadImage
import app.otp.OtpTextField
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import app.resources3.R as ResourcesR
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowcase
import app.tutorial2.DividerLine as VerticalDivider
import app.ui.components3.extraSmallSpacer
import app.ui.iconbutton.Button
import app.ui.theme2.AppTheme
import qrcode.QRScannerView
import theme.R

/**
 * Declared on ColumnScope because the Row below uses the column-only weight modifier, which lets
 * the row take whatever height the caller's Column has left after its other children.
 */
@Composable
internal fun ColumnScope.SenderConnectionScreenExpandedMobile(
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .weight(1f),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.sectionSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // With weight 1 on each section, they split equally the width left after the divider and
        // the two spacedBy gaps; for example, 700dp of leftover width gives each section 350dp.
        QrCodeSection(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            showcaseState = showcaseState,
            uiState = uiState,
            onEvent = onEvent,
        )

        // The divider fills the row's height but is inset by contentSpacing at the top and bottom,
        // so it stops short of both section edges.
        VerticalDivider(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(vertical = AppTheme.dimens.contentSpacing),
            isVertical = true,
        )
        // Uses the same weight as QrCodeSection so the two panes stay the same width whatever the
        // screen size.
        ActivationCodeSection(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            showcaseState = showcaseState,
            uiState = uiState,
            onEvent = onEvent,
        )
    }
}

@Composable
fun QrCodeSection(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // The scanner box below takes 40% of this column's width and aspectRatio(1f) makes it square,
    // so a 300dp-wide section gives a 120dp by 120dp box. clipToBounds keeps the camera preview
    // inside that square. Its four showcase steps all point at the same box, with their text
    // placed to its right. Step 1 uses uiState.title, the same title that opens the code field's
    // steps.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.contentSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TextComposable(
            textModel =
                TextModel(
                    text = stringResource(R.string.scan_qr_code),
                    typeface = TextStyleType.BODY_1,
                    style = FontWeightType.SEMI_BOLD,
                    color = R.color.black,
                ),
            textAlign = TextAlign.Center,
        )

        // QR Code scanner or placeholder
        Box(
            modifier =
                Modifier
                    .fillMaxWidth(0.4f)
                    .aspectRatio(1f)
                    .clipToBounds()
                    .addShowcase(
                        showcaseState = showcaseState,
                        order = 1,
                        title = uiState.title,
                        contentPosition = ShowcaseContentPosition.CONTENT_RIGHT,
                    )
                    .addShowcase(
                        showcaseState = showcaseState,
                        order = 2,
                        title = stringResource(R.string.qr_code_will_be_displayed_on_receiver_how_to_description),
                        contentPosition = ShowcaseContentPosition.CONTENT_RIGHT,
                    )
                    .addShowcase(
                        showcaseState = showcaseState,
                        order = 3,
                        title = stringResource(R.string.use_this_green_viewfinder_to_scan_how_to_description),
                        contentPosition = ShowcaseContentPosition.CONTENT_RIGHT,
                    )
                    .addShowcase(
                        showcaseState = showcaseState,
                        order = 4,
                        title = stringResource(R.string.upon_successful_scanning_qr_code_how_to_description),
                        contentPosition = ShowcaseContentPosition.CONTENT_RIGHT,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // Picks one of three contents, and the permission check comes first. Without camera
            // permission it shows a plain black square, even if isQrCodeScannerEnabled is true.
            // With permission and the scanner enabled it shows the live scanner. With permission
            // but the scanner off it shows the placeholder image and caption.
            if (!uiState.hasCameraPermission) {
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(colorResource(R.color.black)),
                )
            } else if (uiState.isQrCodeScannerEnabled) {
                // Each code the scanner reports is wrapped as-is in QrCodeScanned; this callback
                // does no filtering or checking of its own.
                QRScannerView(
                    lineWidth = 12.dp,
                    onQRCodeResponse = { qrCode ->
                        onEvent(SenderConnectionUiEvents.QrCodeScanned(qrCode))
                    },
                )
            } else {
                // Show placeholder with click handler
                loadImage(
                    data = ResourcesR.drawable.qr_code_scanner_placeholder,
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .clickable {
                                // Only the placeholder image has the click handler. A tap sends
                                // CameraPermissionGranted, and the box changes only when the
                                // caller passes back a state with isQrCodeScannerEnabled set.
                                onEvent(SenderConnectionUiEvents.CameraPermissionGranted)
                            },
                    contentDescription = stringResource(R.string.authorization_code),
                    contentScale = ContentScale.Fit,
                )
                // The caption is a second child of the centered Box, so it is drawn over the
                // middle of the placeholder image rather than below it.
                TextComposable(
                    textModel =
                        TextModel(
                            text = stringResource(R.string.press_here_to_scan_qr_code),
                            typeface = TextStyleType.CAPTION,
                            style = FontWeightType.MEDIUM,
                            color = R.color.color_gray,
                        ),
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Because the column uses spacedBy, this spacer adds one contentSpacing gap plus its own
        // height below the scanner box.
        extraSmallSpacer()
    }
}

/**
 * Splits the pane vertically. A weighted inner column takes all the height not used by the button
 * and spacer, which keeps the continue button at the bottom while the label and code field are
 * centred in the space above it.
 */
@Composable
fun ActivationCodeSection(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: SenderConnectionUiState,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) here is what pushes the button and spacer to the bottom. Without it,
        // everything would stack at the top of the pane.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextComposable(
                textModel =
                    TextModel(
                        text = stringResource(R.string.enter_passcode),
                        typeface = TextStyleType.BODY_1,
                        style = FontWeightType.SEMI_BOLD,
                        color = R.color.black,
                    ),
                textAlign = TextAlign.Center,
            )

            // The field is controlled by the caller. It shows uiState.activationCode, and each
            // edit is sent as ActivationCodeChanged, so a typed character only appears once the
            // caller returns a state that holds it. Its showcase steps 5 to 8 place their text
            // above the field.
            OtpTextField(
                modifier =
                    Modifier
                        .addShowcase(
                            showcaseState = showcaseState,
                            order = 5,
                            title = uiState.title,
                            contentPosition = ShowcaseContentPosition.CONTENT_TOP,
                        )
                        .addShowcase(
                            showcaseState = showcaseState,
                            order = 6,
                            title = stringResource(R.string.activation_code_will_be_provided_how_to_description),
                            contentPosition = ShowcaseContentPosition.CONTENT_TOP,
                        )
                        .addShowcase(
                            showcaseState = showcaseState,
                            order = 7,
                            title = stringResource(R.string.enter_code_into_designated_boxes_how_to_description),
                            contentPosition = ShowcaseContentPosition.CONTENT_TOP,
                        )
                        .addShowcase(
                            showcaseState = showcaseState,
                            order = 8,
                            title = stringResource(R.string.upon_successfully_entry_of_code_how_to_description),
                            contentPosition = ShowcaseContentPosition.CONTENT_TOP,
                        ),
                otpText = uiState.activationCode,
                onOtpTextChange = { newValue ->
                    onEvent(SenderConnectionUiEvents.ActivationCodeChanged(newValue))
                },
            )
        }

        // Whether the button can be pressed comes entirely from uiState.isContinueEnabled; this
        // composable does not look at the code's length or content. The submitted event carries no
        // code value of its own.
        Button(
            modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
            text = stringResource(R.string.lb_continue),
            enabled = uiState.isContinueEnabled,
            onClick = {
                onEvent(SenderConnectionUiEvents.ActivationCodeSubmitted)
            },
        )

        // Bottom spacing
        extraSmallSpacer()
    }
}
