/*
 * Lays out the receiver's connection screen for an expanded mobile width as one row: a QR code
 * section on the left, an "or" divider, and an activation code section on the right. Both sections
 * read the same UiState and register with the same ShowcaseState. The QR box takes tutorial steps
 * 1 to 3 and the code field takes steps 4 to 6, so the tutorial covers the QR side first. Only the
 * row-level entry point is public; the two sections are private helpers it places side by side.
 */
package app.connection.receiver

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.tutorial2.DividerWithOrText
import app.otp.OtpTextField
import app.receiver.state.UiState
import app.resources.R
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier
import app.ui.theme2.ThemeDimens

/**
 * Shows the passcode heading above an OTP field that displays uiState.activationCode; the field's
 * change callback does nothing, so the shown code changes only when uiState.activationCode
 * changes.
 */
@Composable
private fun ActivationCodeSectionExpandedMobile(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: UiState,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.defaultVerticalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.defaultVerticalPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            composeText(
                TextModel(
                    text = stringResource(R.string.passcode),
                    typeface = TextStyle.BODY_1,
                    style = FontWeightType.SEMI_BOLD,
                    color = R.color.black
                ),
                textAlign = TextAlign.Center
            )

            // fillMaxSize with centered arrangement places the OTP field in the middle of whatever
            // space is left below the heading, with bottom padding keeping it off the row's lower
            // edge.
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(bottom = ThemeDimens.dimens.defaultVerticalPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The three chained showcase modifiers attach steps 4, 5 and 6 to the same field,
                // each with its own description; CONTENT_TOP asks for each description to be
                // placed above the field.
                OtpTextField(
                    modifier = Modifier
                        .addShowCaseModifier(
                            scrollTarget = null,
                            showcaseState = showcaseState,
                            index = 4,
                            description = uiState.title,
                            contentAlignment = ShowcaseContentPosition.CONTENT_TOP
                        )
                        .addShowCaseModifier(
                            scrollTarget = null,
                            showcaseState = showcaseState,
                            index = 5,
                            description = stringResource(R.string.enter_provided_activation_code_how_to),
                            contentAlignment = ShowcaseContentPosition.CONTENT_TOP
                        )
                        .addShowCaseModifier(
                            scrollTarget = null,
                            showcaseState = showcaseState,
                            index = 6,
                            description = stringResource(R.string.once_the_code_entered_how_to),
                            contentAlignment = ShowcaseContentPosition.CONTENT_TOP
                        ),
                    otpText = uiState.activationCode,
                    onOtpTextChange = { }
                )
            }
        }
    }
}

/**
 * Shows the QR heading above a square box holding either a loader or the QR bitmap from uiState.
 */
@Composable
private fun QRCodeSectionExpandedMobile(
    showcaseState: ShowcaseState,
    modifier: Modifier = Modifier,
    uiState: UiState,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.smallSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        composeText(
            TextModel(
                text = stringResource(R.string.qr_code),
                typeface = TextStyle.BODY_1,
                style = FontWeightType.SEMI_BOLD,
                color = R.color.black
            )
        )

        // fillMaxWidth(.5f) then aspectRatio(1f) makes a square half the section's width, e.g. a
        // 360dp-wide section gives a 180x180dp box; clipToBounds keeps drawing inside it. Steps 1
        // to 3 use CONTENT_RIGHT to ask for their descriptions to the right of this left-hand box.
        Box(
            modifier = Modifier.fillMaxWidth(.5f).aspectRatio(1f).clipToBounds()
                .addShowCaseModifier(
                            scrollTarget = null,
                    showcaseState = showcaseState,
                    index = 1,
                    description = uiState.title,
                    contentAlignment = ShowcaseContentPosition.CONTENT_RIGHT
                )
                .addShowCaseModifier(
                            scrollTarget = null,
                    showcaseState = showcaseState,
                    index = 2,
                    description = stringResource(R.string.use_the_green_view_finder_how_to),
                    contentAlignment = ShowcaseContentPosition.CONTENT_RIGHT
                )
                .addShowCaseModifier(
                            scrollTarget = null,
                    showcaseState = showcaseState,
                    index = 3,
                    description = stringResource(R.string.once_qr_code_successfully_scanned_how_to),
                    contentAlignment = ShowcaseContentPosition.CONTENT_RIGHT
                ),
            contentAlignment = Alignment.Center
        ) {
            // Loading indicator until the QR image is available
            if (uiState.qrBitmap == null) {
                CircularProgressIndicator(
                    modifier = Modifier.size(ThemeDimens.dimens.loaderSize),
                    color = colorResource(R.color.blue)
                )
            } else {
                // FillBounds stretches the bitmap to the box; because the box is square, a square
                // bitmap keeps its proportions.
                Image(
                    bitmap = uiState.qrBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}

/**
 * Declared on ColumnScope so the row can use weight, which means it must be called directly inside
 * a Column.
 */
@Composable
fun ColumnScope.ReceiverConnectionScreenExpandedMobile(
    showcaseState: ShowcaseState,
    uiState: UiState
) {
    // weight(1f) makes the row take the parent column's height left over after its unweighted
    // children; Top alignment keeps both section headings on the same line.
    Row(
        modifier = Modifier.fillMaxWidth().weight(1f),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.defaultVerticalPadding),
        verticalAlignment = Alignment.Top
    ) {
        // The QR and code sections each get weight(1f), so they split equally the width left after
        // the divider and the two spacings, e.g. 800dp minus a 40dp divider minus two 16dp gaps
        // leaves 728dp, giving 364dp each.
        QRCodeSectionExpandedMobile(
            showcaseState = showcaseState,
            modifier = Modifier.weight(1f),
            uiState = uiState
        )
        // fillMaxHeight stretches the divider over the row's full height, minus the vertical
        // padding.
        DividerWithOrText(
            modifier = Modifier.padding(vertical = ThemeDimens.dimens.defaultVerticalPadding).fillMaxHeight()
        )
        ActivationCodeSectionExpandedMobile(
            modifier = Modifier.weight(1f),
            showcaseState = showcaseState,
            uiState = uiState
        )
    }
}
