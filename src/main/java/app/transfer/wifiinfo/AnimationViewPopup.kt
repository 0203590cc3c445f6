/*
 * Two Compose helpers play a Lottie animation from a raw resource and can tint every layer with a
 * colour filter. AnimationViewPopup fills its parent with a white_opt_90 backdrop, plays the
 * animation once above a centred caption and calls onDismiss when playback ends.
 * ShowLottieAnimation loops the animation inside the modifier the caller passes. Sizes, spacing
 * and caption style follow the WindowCategory checks.
 */
package app.transfer.wifiinfo

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.TextWeight

import app.designsystem.AppTheme

import app.ui.components3.WindowCategory
import app.ui.components3.isMobileLandscape
import app.ui.components3.isPortraitLayout
import app.ui.components3.largeSpacer

import app.ui.components3.mediumSpacer

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

import theme.R

/**
 * Completion is reported only through onDismiss; whether the popup then leaves composition is up
 * to the caller.
 */
@Composable
fun AnimationViewPopup(
    windowCategory: WindowCategory,
    @RawRes idAnim: Int,
    @StringRes textCard: Int,
    colorFilter: ColorFilter? = null,
    onDismiss: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.white_opt_90)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.itemSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            var showPopup by remember { mutableStateOf(true) }
            // Tints every layer of the animation.
            val dynamicProperties = rememberLottieDynamicProperties(
                rememberLottieDynamicProperty(
                    LottieProperty.COLOR_FILTER,
                    colorFilter?.asAndroidColorFilter(),
                    "**",
                )
            )
            // The composition is loaded from the raw resource and is null until it is ready;
            // progress only advances once a composition is present.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(idAnim))
            // With one iteration and restartOnPlay false, progress runs from 0 to 1 once and then
            // stays at 1.
            val progress by animateLottieCompositionAsState(
                composition,
                isPlaying = true,
                restartOnPlay = false,
                iterations = 1,
            )

            // The effect relaunches on each progress change, and the >= 1f check passes once the
            // single iteration has finished. Progress then stays at 1, so no later change
            // relaunches the effect, and onDismiss runs once per entry into composition.
            LaunchedEffect(progress) {
                if (progress >= 1f) {
                    showPopup = false
                    onDismiss()
                }
            }

            // Dynamic properties are passed only when a filter is given, so a null colorFilter
            // leaves the animation's own colours untouched.
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = if (windowCategory.isMobileLandscape()) {
                    // Only in mobile landscape is the animation held to animationSize; in other
                    // layouts no size is imposed here.
                    Modifier.size(AppTheme.dimensions.animationSize)
                } else Modifier,
                dynamicProperties = if (colorFilter != null) dynamicProperties else null,
            )

            if (windowCategory.isMobileLandscape()) {
                mediumSpacer()
            } else largeSpacer()

            ComposeText(
                TextModel(
                    text = stringResource(textCard),
                    typeface = if (windowCategory.isPortraitLayout()) TextStyle.H6 else TextStyle.SUBTITLE_1,
                    style = TextWeight.BOLD,
                    color = R.color.black,
                ),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Unlike the popup, this has no completion callback and relies on the caller's modifier for size
 * and placement.
 */
@Composable
fun ShowLottieAnimation(
    modifier: Modifier = Modifier,
    @RawRes idAnim: Int,
    colorFilter: ColorFilter? = null,
) {
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            LottieProperty.COLOR_FILTER,
            colorFilter?.asAndroidColorFilter(),
            "**",
        )
    )
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(idAnim))
    // Loops without end.
    val progress by animateLottieCompositionAsState(
        composition,
        isPlaying = true,
        restartOnPlay = false,
        iterations = Int.MAX_VALUE,
    )

    // As in the popup, the tint properties built above apply only when colorFilter is non-null.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier,
        dynamicProperties = if (colorFilter != null) dynamicProperties else null,
    )
}
