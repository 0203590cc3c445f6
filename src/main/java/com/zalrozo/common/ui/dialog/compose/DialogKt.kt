/*
 * Renders the app's modal dialogs in Compose. CustomDialog chooses a minimum height, wraps the
 * body in DialogContainer (a sized box with rounded corners, a background and padding) and sends
 * progress configurations to ProgressDialogContent and every other configuration to DialogContent.
 * DialogContent stacks an optional image, the title, a locale-dependent description and the
 * buttons for the configuration subtype, then lays an optional dismiss icon over the top-right
 * corner. Buttons are drawn by AddButton or the outlined secondary button, and every click is
 * passed through a remembered ActionThrottler rather than calling the action directly.
 */
package com.zalrozo.common.ui.dialog.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.os.ConfigurationCompat
import buttons.ImageBottomSpacer
import app.tutorial2.OutlinedButton as SecondaryButton
import app.tutorial2.PrimaryButton
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.ProgressDialogContent
import app.dialog3.SecondaryActionType
import app.font.appFontFamily
import app.ui.iconbutton.IconButtonWithSizeRes as ImageButton
import app.ui.image.rememberResourcePainter as rememberImagePainter
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import text.TextStyleType
import app.compose.text.ComposeText as styledText
import app.compose.text.composeText as themedText
import theme.Theme
import app.ui.util.ActionThrottler
import app.ui.components3.DefaultSpacer as DefaultVerticalSpacer
import app.ui.components3.VerticalSpacer
import window.WindowCategory
import app.ui.components3.isMobileLandscape
import java.util.Locale

/**
 * ReadOnlyComposable fits here because the function only reads the LocalConfiguration composition
 * local and emits no UI.
 */
@Composable
@ReadOnlyComposable
fun isEnglishLocale(): Boolean {
    // Only the first locale in the configuration's list is checked; get(0) may return null, and
    // the safe call below then makes the result false.
    val locale = ConfigurationCompat.getLocales(LocalConfiguration.current).get(0)
    // Only the language code is compared, so a region variant still counts as English: for "en-GB"
    // the language is "en", which equals Locale.ENGLISH.language, so the result is true.
    return locale?.language == Locale.ENGLISH.language
}

@Composable
fun ErrorDialog(action: Action, windowCategory: WindowCategory) {
    // Overrides only the enabled colors: red container with white content. The disabled colors
    // fall back to ButtonDefaults, unlike AddButton's default style, which also sets them.
    AddButton(
        windowCategory = windowCategory,
        action = action,
        buttonStyle = ButtonDefaults.buttonColors(
            colorResource(ColorValueResources.red),
            colorResource(ColorValueResources.white)
        )
    )
}

@Composable
fun SimpleDialogButton(action: Action, windowCategory: WindowCategory) {
    // Uses AddButton's default blue style, so this looks the same as the warning button.
    AddButton(
        windowCategory = windowCategory,
        action = action,
    )
}

@Composable
fun WarningDialog(action: Action, windowCategory: WindowCategory) {
    AddButton(
        windowCategory = windowCategory,
        action = action,
    )
}

/**
 * Draws one full-width primary button for an action. Its text is uppercased, and each instance
 * remembers its own ActionThrottler, so the throttler survives recomposition for as long as this
 * button stays in the composition.
 */
@Composable
fun AddButton(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    action: Action,
    buttonStyle: ButtonColors = ButtonDefaults.buttonColors(
        colorResource(ColorValueResources.blue),
        colorResource(ColorValueResources.white),
        colorResource(ColorValueResources.blue),
        colorResource(ColorValueResources.white)
    )
) {
    val actionThrottler = remember { ActionThrottler() }
    val buttonText = action.text.uppercase()
    // Despite its name, this value becomes the corner radius of the button's RoundedCornerShape;
    // only TABLET_PORTRAIT gets the tablet radius.
    val buttonPadding = if (windowCategory == WindowCategory.TABLET_PORTRAIT) Theme.dimens.tabletButtonCornerRadius else Theme.dimens.buttonCornerRadius

    PrimaryButton(
        modifier = modifier.fillMaxWidth(),
        text = buttonText,
        shape = RoundedCornerShape(buttonPadding),
        colors = buttonStyle,
        onClick = {
            actionThrottler.runIfIntervalElapsed(action.onClick)
        }
    )
}

/**
 * Lays out a secondary and a primary button, with the secondary always emitted first: above the
 * primary in VERTICAL, before it in the row in HORIZONTAL. Colors are chosen by the dialog and
 * secondary styles together with the secondary action's ButtonStyle.
 */
@Composable
fun ConfirmationDialog(
    style: Orientation,
    dialogStyle: DialogStyle,
    secondaryStyle: SecondaryActionType,
    primaryAction: Action,
    secondaryAction: Action,
    windowCategory: WindowCategory
) {
    // One throttler shared by the outlined secondary buttons of this dialog. The primary button
    // and a FILLED secondary, drawn by AddButton, each use their own.
    val actionThrottler = remember { ActionThrottler() }

    // The primary color is set by DialogStyle alone: SENSITIVE red, SIMPLE blue, CONNECTION green,
    // each with white text.
    val primaryColors = when(dialogStyle) {
        DialogStyle.SENSITIVE -> ButtonDefaults.buttonColors(
            colorResource(ColorValueResources.red),
            colorResource(ColorValueResources.white)
        )
        DialogStyle.SIMPLE -> ButtonDefaults.buttonColors(
            colorResource(ColorValueResources.blue),
            colorResource(ColorValueResources.white)
        )
        DialogStyle.CONNECTION -> ButtonDefaults.buttonColors(
            colorResource(ColorValueResources.green),
            colorResource(ColorValueResources.white)
        )
    }

    // Resolved per secondary style but not used further.
    val secondaryColor = when (secondaryStyle) {
        SecondaryActionType.SENSITIVE -> colorResource(ColorValueResources.red)
        SecondaryActionType.SIMPLE -> colorResource(ColorValueResources.blue)
        SecondaryActionType.DEFAULT -> colorResource(ColorValueResources.grey)
    }

    // Only the FILLED branches feed a button below, because only a FILLED secondary is drawn with
    // AddButton. For OUTLINED or TRANSPARENT the secondary is drawn by SecondaryButton, which gets
    // no colors argument.
    val secondaryColors = when (secondaryStyle) {
        SecondaryActionType.SENSITIVE -> when (secondaryAction.actionStyle) {
            ButtonStyle.FILLED -> ButtonDefaults.buttonColors(
                colorResource(ColorValueResources.red),
                colorResource(ColorValueResources.white)
            )
            ButtonStyle.OUTLINED -> ButtonDefaults.buttonColors(
                Color.White,
                colorResource(ColorValueResources.red)
            )
            // A TRANSPARENT secondary uses grey content in every secondary style, so SENSITIVE,
            // SIMPLE and DEFAULT look the same here.
            ButtonStyle.TRANSPARENT -> ButtonDefaults.buttonColors(
                colorResource(ColorValueResources.transparent),
                colorResource(ColorValueResources.grey)
            )
        }
        SecondaryActionType.SIMPLE -> when (secondaryAction.actionStyle) {
            ButtonStyle.FILLED -> ButtonDefaults.buttonColors(
                colorResource(ColorValueResources.blue),
                colorResource(ColorValueResources.white)
            )
            ButtonStyle.OUTLINED -> ButtonDefaults.buttonColors(
                Color.White,
                colorResource(ColorValueResources.blue)
            )
            ButtonStyle.TRANSPARENT -> ButtonDefaults.buttonColors(
                colorResource(ColorValueResources.transparent),
                colorResource(ColorValueResources.grey)
            )
        }
        SecondaryActionType.DEFAULT -> when (secondaryAction.actionStyle) {
            ButtonStyle.FILLED -> ButtonDefaults.buttonColors(
                colorResource(ColorValueResources.grey),
                colorResource(ColorValueResources.white)
            )
            ButtonStyle.OUTLINED -> ButtonDefaults.buttonColors(
                Color.White,
                colorResource(ColorValueResources.grey)
            )
            ButtonStyle.TRANSPARENT -> ButtonDefaults.buttonColors(
                colorResource(ColorValueResources.transparent),
                colorResource(ColorValueResources.grey)
            )
        }
    }

    when (style) {
        Orientation.VERTICAL -> {
            Column(
                verticalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_8))
            ) {
                // A FILLED secondary goes through AddButton, so its text is uppercased; the
                // outlined branch shows secondaryAction.text as given.
                if (secondaryAction.actionStyle == ButtonStyle.FILLED) {
                    AddButton(
                        windowCategory = windowCategory,
                        action = secondaryAction,
                        buttonStyle = secondaryColors
                    )
                } else {
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = secondaryAction.text,
                        shape = RoundedCornerShape(
                            if (windowCategory == WindowCategory.TABLET_PORTRAIT) Theme.dimens.tabletButtonCornerRadius else Theme.dimens.buttonCornerRadius
                        ),
                        enabled = true,
                        showRipple = true,
                        onClick = {
                            actionThrottler.runIfIntervalElapsed(secondaryAction.onClick)
                        }
                    )
                }
                AddButton(
                    windowCategory = windowCategory,
                    action = primaryAction,
                    buttonStyle = primaryColors
                )
            }
        }

        Orientation.HORIZONTAL ->{
            // Both children get weight(1f), so the row's width is split evenly between the two
            // buttons whatever their text length.
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_8)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (secondaryAction.actionStyle == ButtonStyle.FILLED) {
                    AddButton(
                        modifier = Modifier.weight(1f),
                        windowCategory = windowCategory,
                        action = secondaryAction,
                        buttonStyle = secondaryColors
                    )
                } else {
                    SecondaryButton(
                        modifier = Modifier.weight(1f),
                        text = secondaryAction.text,
                        shape = RoundedCornerShape(
                            if (windowCategory == WindowCategory.TABLET_PORTRAIT) Theme.dimens.tabletButtonCornerRadius else Theme.dimens.buttonCornerRadius
                        ),
                        enabled = true,
                        showRipple = true,
                        onClick = {
                            actionThrottler.runIfIntervalElapsed(secondaryAction.onClick)
                        }
                    )
                }
                AddButton(
                    modifier = Modifier.weight(1f),
                    windowCategory = windowCategory,
                    action = primaryAction,
                    buttonStyle = primaryColors
                )
            }
        }
    }
}

/**
 * The chosen value is passed as the container's minHeight: 150.dp for a progress dialog and 200.dp
 * for every other configuration. windowCategory defaults to MOBILE_PORTRAIT when the caller does
 * not give one.
 */
@Composable
fun CustomDialog(
    dialogConfiguration: DialogConfiguration,
    windowCategory: WindowCategory = WindowCategory.MOBILE_PORTRAIT
) {
    val width = if (dialogConfiguration is DialogConfiguration.ProgressDialog) {
        150.dp
    } else {
        200.dp
    }

    DialogContainer(
        minHeight = width,
        content = {
            if (dialogConfiguration is DialogConfiguration.ProgressDialog) {
                ProgressDialogContent(dialogConfiguration.description)
            } else {
                DialogContent(dialogConfiguration, windowCategory)
            }
        }
    )
}

/**
 * padding, cornerRadius and backgroundColor are resource ids, resolved through dimensionResource
 * and colorResource, not raw values.
 */
@Composable
fun DialogContainer(
    modifier: Modifier = Modifier,
    padding: Int = DimenIds.dp_20,
    cornerRadius: Int = DimenIds.dp_20,
    backgroundColor: Int = ColorValueResources.white,
    minHeight: Dp = Theme.dimens.dialogMinHeight,
    width: Dp? = null,
    content: @Composable BoxScope.() -> Unit
) {
    val configuration = LocalConfiguration.current
    // A given width is used as is. Otherwise the width is derived from the screen and remembered
    // with configuration as the key, so it is recalculated after a configuration change such as
    // rotation.
    val dialogWidth = width ?: remember(configuration) {
        val screenWidth = configuration.screenWidthDp
        // Screens up to 500 dp wide get a 24 dp total margin, so 360 becomes 336.dp; wider
        // screens, or a negative width, get a fixed 400.dp.
        val maxWidth = if (screenWidth in 0..500) {
            screenWidth - 24
        } else {
            400
        }
        maxWidth.dp
    }

    // Modifier order matters here. clip comes before background so the fill follows the rounded
    // corners, and padding comes after background so the inset stays inside the colored area.
    // defaultMinSize applies minHeight while wrapContentHeight lets taller content grow.
    Box(
        modifier = modifier
            .width(dialogWidth)
            .wrapContentHeight()
            .defaultMinSize(dialogWidth, minHeight)
            .clip(RoundedCornerShape(dimensionResource(cornerRadius)))
            .background(colorResource(backgroundColor))
            .padding(dimensionResource(padding)),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * Declared on BoxScope so the dismiss icon can use Modifier.align(TopEnd). Because the icon is
 * emitted after the Column, it is drawn above the scrolling content.
 */
@Composable
fun BoxScope.DialogContent(
    configuration: DialogConfiguration,
    windowCategory: WindowCategory
) {
    // Mobile landscape uses its own smaller-screen top padding, applied to the scrolling column.
    val topPadding = if (windowCategory.isMobileLandscape()) {
        Theme.dimens.landscapeTopPadding
    } else {
        Theme.dimens.contentTopPadding
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPadding)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is left out only for MOBILE_LANDSCAPE. In every other category mainImage must
        // be non-null, because the !! below throws otherwise.
        if (windowCategory != WindowCategory.MOBILE_LANDSCAPE) {
            val density = LocalDensity.current
            // mainImageSize is in pixels and is converted to dp with the current density: a
            // 300-pixel width at density 2.0 gives 150.dp.
            val imageWidth = with(density) { configuration.mainImageSize.width.toDp() }
            val imageHeight = with(density) { configuration.mainImageSize.height.toDp() }
            Image(
                painter = rememberImagePainter(configuration.mainImage!!),
                contentDescription = null,
                modifier = Modifier
                    .sizeIn(maxWidth = Theme.dimens.imageMaxWidth)
                    .size(
                        if (configuration.mainImageSize.width == 0) Theme.dimens.defaultImageSize else imageWidth,
                        if (configuration.mainImageSize.height == 0) Theme.dimens.defaultImageSize else imageHeight
                    ),
                contentScale = ContentScale.Fit
            )
            ImageBottomSpacer()
        }

        // The title is optional; without it nothing is drawn, but the spacer below is still
        // emitted.
        configuration.title?.let {
            themedText(
                TextModel(it, TextStyleType.SUBTITLE_1, FontWeightType.SEMI_BOLD),
                textAlign = TextAlign.Center
            )
        }

        DefaultVerticalSpacer()

        configuration.description?.let {
            // English uses the Material bodyMedium style with the app font, while other locales
            // use the themed SUBTITLE_1 regular style; both are gray and centered.
            if (isEnglishLocale()) {
                styledText(
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = colorResource(ColorValueResources.color_gray),
                        fontFamily = appFontFamily
                    ),
                    textAlign = TextAlign.Center,
                    text = it
                )
            } else {
                themedText(
                    TextModel(it, TextStyleType.SUBTITLE_1, FontWeightType.REGULAR, ColorValueResources.color_gray),
                    textAlign = TextAlign.Center
                )
            }
        }

        VerticalSpacer(DimenIds.medium_large)

        // The when covers every listed subtype, and each one picks the button layout for its
        // configuration.
        when (configuration) {
            is DialogConfiguration.ConfirmationDialog -> {
                ConfirmationDialog(
                    style = configuration.actionOrientation,
                    dialogStyle = configuration.primaryActionType,
                    secondaryStyle = configuration.secondaryActionType,
                    primaryAction = configuration.primaryAction,
                    secondaryAction = configuration.secondaryAction,
                    windowCategory = windowCategory,
                )
            }
            is DialogConfiguration.SimpleDialog -> {
                // A SimpleDialog's primaryAction is nullable; when it is null the dialog shows no
                // button at all.
                configuration.primaryAction?.let { action ->
                    SimpleDialogButton(action, windowCategory)
                }
            }
            is DialogConfiguration.WarningDialog -> {
                WarningDialog(
                    action = configuration.primaryAction,
                    windowCategory = windowCategory
                )
            }
            is DialogConfiguration.ErrorDialog -> {
                ErrorDialog(
                    action = configuration.primaryAction,
                    windowCategory = windowCategory
                )
            }
            is DialogConfiguration.ProgressDialog -> {
                // ProgressDialog is handled separately
            }
        }
    }

    // The dismiss icon is optional and sits outside the scrolling Column, so it stays pinned
    // top-right while the content scrolls. Its click calls icon.onClick directly, without a
    // throttler.
    configuration.dismissIcon?.let { icon ->
        ImageButton(
            icon.resId,
            StringResourceIds.common_close,
            DimenIds.dp_32,
            Modifier.align(Alignment.TopEnd),
            onClick = { icon.onClick() }
        )
    }
}
