/*
 * Builds a connection screen that places a QR code and an activation code side by side under a
 * centred title, with all content read from a single UiState. ReceiverConnectionLTLScreen lays out
 * the title and a Row, and the Row hosts QRCodeSectionLTL and ActivationCodeSectionLTL with a
 * DividerLine between them. Both sections register showcase (tutorial) steps on the same
 * ShowcaseState. The QR section takes steps 1 to 3 and the activation section takes steps 4 to 6,
 * so the walkthrough covers the QR side first and then the code side.
 */
package app.receiver.tablet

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
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.otp.OtpTextField
import app.receiver.state.UiState
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierWithSkip
import app.tutorial2.DividerLine
import app.ui.components3.largeSpacer
import app.ui.theme2.ThemeDimens
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale

/**
 * Declared as a ColumnScope extension so that weight and align from the parent Column are
 * available, which means it must be called inside a Column. The title text is resized only when
 * isEnglishLocale() returns true.
 */
@Composable
fun ColumnScope.ReceiverConnectionLTLScreen(
    showcaseState: ShowcaseState,
    uiState: UiState
) {
    largeSpacer()
    // Title
    composeText(
        TextModel(
            text = uiState.title,
            typeface = TextStyleType.SUBTITLE_1,
            color = ColorValueResources.color_gray,
            resize = isEnglishLocale()
        ),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )

    // The Row is 80% of the column's width and takes whatever height is left after the spacer and
    // title, because of weight(1f). Both sections carry weight(1f), so they split the width left
    // over after the divider and the two S-sized gaps equally.
    Row(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .weight(1f)
            .align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().S()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        QRCodeSectionLTL(
            showcaseState = showcaseState,
            modifier = Modifier.weight(1f),
            uiState = uiState
        )
        // The divider fills half of the Row's height and is centred vertically by the Row's
        // CenterVertically alignment.
        DividerLine(
            modifier = Modifier.fillMaxHeight(0.5f)
        )
        ActivationCodeSectionLTL(
            modifier = Modifier.weight(1f),
            showcaseState = showcaseState,
            uiState = uiState
        )
    }
}

/**
 * Shows a bold heading and then a square area that holds either a loading spinner or the QR image,
 * depending on whether uiState.qrBitmap is set.
 */
@Composable
fun QRCodeSectionLTL(
    showcaseState: ShowcaseState,
    modifier: Modifier = Modifier,
    uiState: UiState
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        composeText(
            TextModel(
                text = stringResource(StringResourceIds.qr_code),
                typeface = TextStyleType.H6,
                style = FontWeightType.BOLD,
                color = ColorValueResources.black
            )
        )
        largeSpacer()
        Box(
            modifier = Modifier
                .padding(top = 200.dp, end = 200.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // aspectRatio(1f) makes this box square, with its side equal to the width left after
            // the outer padding. The three showcase modifiers are chained on the same box, so
            // tutorial steps 1, 2 and 3 all highlight this one area, each with its own title. Step
            // 1 uses uiState.description, the same text used for step 4.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clipToBounds()
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 1,
                        title = uiState.description
                    )
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 2,
                        title = stringResource(StringResourceIds.use_the_green_view_finder_how_to)
                    )
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 3,
                        title = stringResource(StringResourceIds.once_qr_code_successfully_scanned_how_to)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Copying the property into a local val lets the null check smart-cast it, so
                // asImageBitmap() can be called in the else branch.
                val qrBitmap = uiState.qrBitmap
                if (qrBitmap == null) {
                    // Shown until the QR bitmap is available
                    CircularProgressIndicator(
                        modifier = Modifier.size(ThemeDimens.getDimens().M()),
                        color = colorResource(ColorValueResources.blue)
                    )
                } else {
                    // ContentScale.FillBounds stretches the bitmap to the box's exact bounds, so
                    // the image keeps its proportions only if the bitmap itself is square. For
                    // example, a 300×200 bitmap would be stretched vertically to fit the square.
                    Image(
                        bitmap = qrBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        }
    }
}

/**
 * Mirrors the QR section's heading, spacer and padded Box structure, so the two halves of the Row
 * line up.
 */
@Composable
fun ActivationCodeSectionLTL(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: UiState
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        composeText(
            TextModel(
                text = stringResource(StringResourceIds.passcode),
                typeface = TextStyleType.H6,
                style = FontWeightType.BOLD,
                color = ColorValueResources.black
            ),
            textAlign = TextAlign.Center
        )
        largeSpacer()
        Box(
            modifier = Modifier
                .padding(top = 200.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Tutorial steps 4 to 6 all target this column, continuing the numbering that the QR
            // section started at 1 to 3 on the shared ShowcaseState.
            Column(
                modifier = Modifier
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 4,
                        title = uiState.description
                    )
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 5,
                        title = stringResource(StringResourceIds.enter_provided_activation_code_how_to)
                    )
                    .addShowCaseModifierWithSkip(
                        showcaseState = showcaseState,
                        index = 6,
                        title = stringResource(StringResourceIds.once_the_code_entered_how_to)
                    ),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().S()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The field displays uiState.activationCode, so the code shown always comes from
                // the screen's state.
                OtpTextField(
                    modifier = Modifier,
                    otpText = uiState.activationCode,
                    onOtpTextChange = {
                    }
                )
            }
        }
    }
}
