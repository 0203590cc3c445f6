package app.connection.receiver

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.receiver.state.UiState
import app.otp.OtpTextField
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier
import app.tutorial2.DividerWithOrText
import app.ui.theme2.ThemeDimens
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components3.DeviceType
import app.ui.components3.extraSmallSpacer
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer

/**
 * Scrollable receiver screen that shows the QR code and the passcode, with six showcase steps
 * across the two areas. scrollState defaults to a fresh remembered state, so a caller whose
 * showcase scrolls a different state must pass that one in.
 */
@Composable
fun ReceiverConnectionScreenCompact(
    showcaseState: ShowcaseState,
    scrollState: ScrollState = rememberScrollState(),
    uiState: UiState,
    windowSize: DeviceType = DeviceType.MEDIUM
) {
    // Keyed on windowSize, so the style is recomputed only when the size class changes. Only
    // EXTRA_LARGE uses BODY_1, and every smaller size uses BODY_2.
    val descriptionStyle by remember(windowSize) {
        mutableStateOf(
            when (windowSize) {
                DeviceType.EXTRA_SMALL -> TextStyleType.BODY_2
                DeviceType.SMALL -> TextStyleType.BODY_2
                DeviceType.MEDIUM -> TextStyleType.BODY_2
                DeviceType.LARGE -> TextStyleType.BODY_2
                DeviceType.EXTRA_LARGE -> TextStyleType.BODY_1
            }
        )
    }
    val titleStyle by remember(windowSize) {
        mutableStateOf(
            when (windowSize) {
                DeviceType.EXTRA_SMALL -> TextStyleType.BODY_1
                DeviceType.SMALL -> TextStyleType.BODY_1
                DeviceType.MEDIUM -> TextStyleType.BODY_1
                DeviceType.LARGE -> TextStyleType.BODY_1
                DeviceType.EXTRA_LARGE -> TextStyleType.SUBTITLE_2
            }
        )
    }
    // The scroll state set here is the same one handed to every ParentScrollTarget below, so the
    // showcase can scroll this column to bring each highlighted area into view.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Gaps scale with the size class: EXTRA_SMALL and SMALL share the smallest spacer, and
        // LARGE and EXTRA_LARGE share the medium one. The same mapping repeats between the
        // sections below.
        when (windowSize) {
            DeviceType.EXTRA_SMALL,
            DeviceType.SMALL -> extraSmallSpacer()
            DeviceType.MEDIUM -> smallSpacer()
            DeviceType.LARGE -> mediumSpacer()
            DeviceType.EXTRA_LARGE -> mediumSpacer()
        }
        // Connected Wi-Fi network, shown only when known
        val connectedWifi = uiState.wifiName
        // The null check and the text both use this local copy, so the row is drawn only when a
        // network name is present.
        if (connectedWifi != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both lines use the same fixed line height, so the label and the network name
                // stack evenly.
                ComposeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.connected_wifi),
                        typeface = TextStyleType.BODY_2,
                        color = ColorValueResources.color_gray,
                        lineHeight = 16.87.sp
                    )
                )
                ComposeText(
                    textModel = TextModel(
                        text = connectedWifi,
                        typeface = TextStyleType.BODY_2,
                        style = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black,
                        lineHeight = 16.87.sp
                    )
                )
            }
        }
        when (windowSize) {
            DeviceType.EXTRA_SMALL,
            DeviceType.SMALL -> extraSmallSpacer()
            DeviceType.MEDIUM -> smallSpacer()
            DeviceType.LARGE -> mediumSpacer()
            DeviceType.EXTRA_LARGE -> mediumSpacer()
        }
        // Resizing is turned on only when isEnglishLocale() returns true.
        ComposeText(
            textModel = TextModel(
                text = uiState.description,
                typeface = descriptionStyle,
                color = ColorValueResources.color_gray,
                resize = isEnglishLocale()
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
        when (windowSize) {
            DeviceType.EXTRA_SMALL,
            DeviceType.SMALL -> extraSmallSpacer()
            DeviceType.MEDIUM -> smallSpacer()
            DeviceType.LARGE -> mediumSpacer()
            DeviceType.EXTRA_LARGE -> mediumSpacer()
        }
        ComposeText(
            textModel = TextModel(
                text = stringResource(StringResourceIds.qr_code),
                typeface = TextStyleType.BODY_1,
                style = FontWeightType.SEMI_BOLD,
                color = ColorValueResources.black
            )
        )
        when (windowSize) {
            DeviceType.EXTRA_SMALL,
            DeviceType.SMALL -> extraSmallSpacer()
            DeviceType.MEDIUM -> smallSpacer()
            DeviceType.LARGE -> mediumSpacer()
            DeviceType.EXTRA_LARGE -> mediumSpacer()
        }
        // QR Code section
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .aspectRatio(1.0f)
                .clipToBounds()
                .addShowCaseModifier(
                    showcaseState = showcaseState,
                    scrollTarget = ScrollTarget
                        .ByScrollState(state = scrollState),
                    index = 1,
                    description = uiState.description
                )
                .addShowCaseModifier(
                    showcaseState = showcaseState,
                    scrollTarget = ScrollTarget
                        .ByScrollState(state = scrollState),
                    index = 2,
                    description = stringResource(StringResourceIds.use_the_green_view_finder_how_to)
                )
                .addShowCaseModifier(
                    showcaseState = showcaseState,
                    scrollTarget = ScrollTarget
                        .ByScrollState(state = scrollState),
                    index = 3,
                    description = stringResource(StringResourceIds.once_qr_code_successfully_scanned_how_to)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The progress indicator sits in the same fixed square, so the layout does not shift
            // when the bitmap arrives. ContentScale.Fit keeps the whole code inside the box
            // without cropping.
            if (uiState.qrBitmap != null) {
                Image(
                    bitmap = uiState.qrBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            } else {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(ThemeDimens.dimens.progressIndicatorSize),
                    color = colorResource(ColorValueResources.blue)
                )
            }
        }
        when (windowSize) {
            DeviceType.EXTRA_SMALL,
            DeviceType.SMALL -> extraSmallSpacer()
            DeviceType.MEDIUM -> smallSpacer()
            DeviceType.LARGE -> mediumSpacer()
            DeviceType.EXTRA_LARGE -> mediumSpacer()
        }
        // The divider is narrower than the QR box's parent width, spanning 80% of the column.
        DividerWithOrText(Modifier.fillMaxWidth(0.8f))
        when (windowSize) {
            DeviceType.EXTRA_SMALL,
            DeviceType.SMALL -> extraSmallSpacer()
            DeviceType.MEDIUM -> smallSpacer()
            DeviceType.LARGE -> mediumSpacer()
            DeviceType.EXTRA_LARGE -> mediumSpacer()
        }

        // PIN input section
        Column(
            modifier = Modifier.addShowCaseModifier(
                showcaseState = showcaseState,
                scrollTarget = ScrollTarget
                    .ByScrollState(state = scrollState),
                index = 4,
                description = uiState.description
            ).addShowCaseModifier(
                showcaseState = showcaseState,
                scrollTarget = ScrollTarget
                    .ByScrollState(state = scrollState),
                index = 5,
                description = stringResource(StringResourceIds.enter_provided_activation_code_how_to)
            ).addShowCaseModifier(
                showcaseState = showcaseState,
                scrollTarget = ScrollTarget
                    .ByScrollState(state = scrollState),
                index = 6,
                description = stringResource(StringResourceIds.once_the_code_entered_how_to)
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ComposeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.passcode),
                    typeface = TextStyleType.BODY_1,
                    style = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black
                )
            )
            // This gap uses its own mapping: the three smallest sizes share smallSpacer, and only
            // EXTRA_LARGE gets largeSpacer.
            when (windowSize) {
                DeviceType.EXTRA_SMALL,
                DeviceType.SMALL,
                DeviceType.MEDIUM -> smallSpacer()
                DeviceType.LARGE -> mediumSpacer()
                DeviceType.EXTRA_LARGE -> largeSpacer()
            }

            // Read-only display of the passcode; input changes are ignored
            OtpTextField(
                modifier = Modifier,
                otpText = uiState.activationCode,
                onOtpTextChange = { }
            )
        }
        // Reserves the navigation bar height at the bottom, so the last content can scroll clear
        // of the system bar. largeSpacer then adds a fixed margin below it.
        Spacer(
            modifier = Modifier
                .windowInsetsBottomHeight(WindowInsets.navigationBars)
        )
        largeSpacer()
    }
}
