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
import androidx.compose.ui.unit.sp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.receiver.state.UiState
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierWithSkip
import theme.AppTheme
import app.tutorial2.DividerWithOrTextVertical
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.otp.OtpTextField as otpTextField
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale

/**
 * The field shows uiState.activationCode and its onValueChange discards input, so typing here does
 * not change the text. isError is always false.
 */
@Composable
fun ActivationCodeSectionExpanded(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: UiState,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        smallSpacer()
        composeText(
            textModel =
                TextModel(
                    text = stringResource(id = StringResourceIds.passcode),
                    typeface = TextStyle.H5,
                    style = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black,
                ),
        )
        smallSpacer()
        // The Box fills the remaining section space and centers the field in it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Showcase steps 4-6 walk through the activation code side.
            otpTextField(
                modifier =
                    Modifier
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 4,
                            title = uiState.description,
                        )
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 5,
                            title = stringResource(id = StringResourceIds.enter_provided_activation_code_how_to),
                        )
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 6,
                            title = stringResource(id = StringResourceIds.once_the_code_entered_how_to),
                        ),
                otpText = uiState.activationCode,
                onOtpTextChange = { },
            )
        }
    }
}

@Composable
fun QRCodeSectionExpanded(
    modifier: Modifier = Modifier,
    uiState: UiState,
    showcaseState: ShowcaseState,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        smallSpacer()
        composeText(
            textModel =
                TextModel(
                    text = stringResource(id = StringResourceIds.qr_code),
                    typeface = TextStyle.H5,
                    style = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black,
                ),
        )
        smallSpacer()
        // The QR box is 40% of the section width and kept square, e.g. a 500dp wide section gives
        // a 200dp by 200dp box. Clipping keeps the image inside that square.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Showcase steps 1-3 walk through the QR code side.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth(0.4f)
                        .aspectRatio(1f)
                        .clipToBounds()
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 1,
                            title = uiState.description,
                        )
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 2,
                            title =
                                stringResource(
                                    id =
                                        StringResourceIds.use_the_green_view_finder_how_to,
                                ),
                        )
                        .addShowCaseModifierWithSkip(
                            showcaseState = showcaseState,
                            index = 3,
                            title =
                                stringResource(
                                    id =
                                        StringResourceIds.once_qr_code_successfully_scanned_how_to,
                                ),
                        ),
                contentAlignment = Alignment.Center,
            ) {
                // Spinner until the QR code bitmap is available
                if (uiState.qrBitmap == null) {
                    // The box size comes from width and aspect ratio alone, so swapping the
                    // spinner for the image does not move the layout.
                    CircularProgressIndicator(
                        modifier = Modifier.size(AppTheme.dimens.progressIndicatorSize),
                        color = colorResource(id = ColorValueResources.blue),
                    )
                } else {
                    // Fit scales the whole bitmap into the square without cropping. A null
                    // contentDescription makes accessibility services skip the image.
                    Image(
                        bitmap = uiState.qrBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}

/**
 * Declared on ColumnScope because the row below uses weight(1f), so this must be called inside a
 * Column.
 */
@Composable
fun ColumnScope.ReceiverConnectionScreenExpanded(
    showcaseState: ShowcaseState,
    uiState: UiState,
) {
    // Text is resized only for the English locale. Line height is fixed at 15.6sp in every locale.
    composeText(
        textModel =
            TextModel(
                text = uiState.description,
                typeface = TextStyle.BODY_1,
                color = ColorValueResources.color_gray,
                resize = isEnglishLocale(),
                lineHeight = 15.6.sp,
            ),
        modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
        textAlign = TextAlign.Center,
    )
    mediumSpacer()
    // weight(1f) gives this row all the height left after the description and spacer, which both
    // sections then fill with fillMaxHeight.
    Row(
        modifier = Modifier.fillMaxWidth().weight(1f),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.sectionSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Both sections take weight(1f), so they split equally the width left after the divider
        // and the two sectionSpacing gaps that spacedBy puts between the three children.
        QRCodeSectionExpanded(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            uiState = uiState,
            showcaseState = showcaseState,
        )
        // The full-height Box centers the divider, which covers 70% of the height, so equal space
        // is left above and below it.
        Box(Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
            DividerWithOrTextVertical(
                Modifier.fillMaxHeight(0.7f),
            )
        }
        ActivationCodeSectionExpanded(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            showcaseState = showcaseState,
            uiState = uiState,
        )
    }
}
