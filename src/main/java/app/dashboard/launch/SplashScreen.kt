/*
 * Shows the launch screen: the logo fades in, the title is revealed one character at a time, a
 * tagline appears, and consent content slides in once the animation has finished and the caller
 * reports ready. SplashScreen uses SplashContent for a landscape phone that is already ready, and
 * SplashView otherwise. In SplashView, one LaunchedEffect runs the timing, and the layout only
 * reads the remembered animatables, counters and flag. The onClick and onContinue callbacks are
 * not called here. They are passed on to the consent UI.
 */
package app.dashboard.launch

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import app.splash.components.ConsentContent
import app.splash.components.SlidingChar
import app.splash.components.SplashContent
import app.resources5.DrawableIds
import app.resources4.StringRes
import app.image.transform.ImageLoader
import app.image.transform.AppImage
import app.resources3.ColorValueResources
import app.ui.theme2.ThemeDimens
import fonts.BrandFontFamily
import app.ui.components3.DeviceType
import window.WindowSize
import app.ui.components3.WindowSizeUtils
import app.ui.components3.WindowCategory
import notification.sidechannel.DashboardEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * If isReady turns true while a landscape phone is showing SplashView, the branch switches to
 * SplashContent. SplashView then leaves composition and its remembered animation state is dropped.
 */
@Composable
fun SplashScreen(
    isReady : Boolean,
    windowSize: WindowSize,
    showConsent: Boolean,
    onClick: (DashboardEvent) -> Unit,
    onContinue: () -> Unit,
    onAnimationCompleted: () -> Unit,
) {
    Column(
        Modifier.fillMaxSize().background(colorResource(ColorValueResources.background)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For landscape mobile, use a different layout approach
        if (windowSize.category == WindowCategory.MOBILE_LANDSCAPE && isReady ) {
            SplashContent(windowSize, showConsent, onClick, onContinue, onAnimationCompleted)
        } else {
            SplashView(windowSize, isReady, showConsent, onClick, onContinue,onAnimationCompleted)
        }
    }

}
@Composable
private fun SplashView(
    windowSize: WindowSize,
    isReady : Boolean,
    showConsent: Boolean,
    onClick: (DashboardEvent) -> Unit,
    onContinue: () -> Unit,
    onAnimationCompleted: () -> Unit,
) {
    val logoAlpha = remember { Animatable(0f) }
    val textAlpha = remember { Animatable(0f) }
    // A single flag gates both the tagline and, together with isReady, the consent block. Nothing
    // in this code sets it back to false.
    var visible by remember { mutableStateOf(false) }
    var revealedLeft by remember { mutableIntStateOf(0) }

    val title = stringResource(StringRes.splash_app_name_landscape)
    val taglineText = stringResource(StringRes.all_in_one_data_management)
    // Starts at 1 because index 0 is always drawn as plain text. A character at index i counts as
    // revealed when revealedCount is greater than i.
    var revealedCount by remember { mutableIntStateOf(1) }

    // Keyed on Unit, so the sequence runs once each time SplashView enters composition. The logo
    // fade and the reveal run at the same time. For a 10-character title the loop runs 9 times
    // (630 ms), visible is set at about 1130 ms and the callback fires at about 2130 ms, after the
    // 2000 ms logo fade has ended.
    LaunchedEffect(Unit) {
        launch { logoAlpha.animateTo(1f, tween(2000)) }
        launch {
            // Reveal the title one character at a time
            for (i in 1 until title.length) {
                delay(70)
                revealedCount = i + 1
            }
            delay(500)
            visible = true
            // This runs as a child coroutine, so the 1000 ms delay below starts at once instead of
            // waiting for the 600 ms tween.
            launch { textAlpha.animateTo(1f, tween(600)) }
            delay(1000)
            // Fires once per run of the effect. It does not wait for isReady, which only gates the
            // consent block.
            onAnimationCompleted.invoke()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Logo
            Box(
                modifier = Modifier.weight(0.7f),
                contentAlignment = Alignment.Center
            ) {

                // The when has no else branch, so as an expression it must cover every DeviceType.
                val size = when (windowSize.deviceType) {
                    DeviceType.EXTRA_SMALL -> 80.dp
                    DeviceType.SMALL -> 90.dp
                    DeviceType.MEDIUM -> 100.dp
                    DeviceType.LARGE -> 110.dp
                    DeviceType.EXTRA_LARGE -> 130.dp
                }
                AppImage(
                    DrawableIds.ic_splash_logo,
                    Modifier
                        .size(size)
                        .alpha(logoAlpha.value)
                )
            }


            // The weights split the Column's remaining height between the logo box and this text
            // block in a 0.7 to 1 ratio.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The height is fixed at 60 dp, so animateContentSize can only animate a change in
                // width, over 100 ms.
                Row(
                    modifier = Modifier.height(60.dp).animateContentSize(animationSpec = tween(durationMillis = 100)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every character is composed on each recomposition, revealed or not.
                    // Revealing a character is left entirely to SlidingChar.
                    title.forEachIndexed { index, char ->
                        val size = when (windowSize.deviceType) {
                            DeviceType.EXTRA_SMALL -> 16.sp
                            DeviceType.SMALL -> 18.sp
                            DeviceType.MEDIUM -> 20.sp
                            DeviceType.LARGE -> 28.sp
                            DeviceType.EXTRA_LARGE -> 32.sp
                        }

                        val style = MaterialTheme.typography.titleLarge.copy(
                            color = Color.Black,
                            fontSize = size,
                            fontWeight = FontWeight.Bold,
                            fontFamily = BrandFontFamily,
                        )
                        // The first character is static, so the title is never blank, which
                        // matches revealedCount starting at 1.
                        if (index == 0) {

                            Text(text = char.toString(), style = style)
                            Spacer(Modifier.width(1.dp))
                        } else {
                            // The flag turns true once revealedCount passes this index. For
                            // example, a count of 3 marks indices 1 and 2 as shown.
                            SlidingChar(char, index < revealedCount, style)
                            Spacer(Modifier.width(1.dp))
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
               val isTextVisible =  visible
                // When visible flips, the tagline scales and fades in over 1000 ms. This overlaps
                // the final 1000 ms delay in the effect.
                AnimatedVisibility(
                    visible = isTextVisible,
                    enter = scaleIn(animationSpec = tween(durationMillis = 1000)) + fadeIn(
                        animationSpec = tween(
                            durationMillis = 1000
                        )
                    ),
                    exit = scaleOut(animationSpec = tween(durationMillis = 1000)) + fadeOut(
                        animationSpec = tween(
                            durationMillis = 1000
                        )
                    )
                ) {
                    // Tagline
                    Text(
                        text = taglineText,
                        color = colorResource(ColorValueResources.custom_grey),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.displayLarge.copy(
                            fontSize = when (windowSize.deviceType) {
                                DeviceType.EXTRA_SMALL -> 12.sp
                                DeviceType.SMALL -> 14.sp
                                DeviceType.MEDIUM -> 16.sp
                                DeviceType.LARGE -> 22.sp
                                DeviceType.EXTRA_LARGE -> 24.sp
                            },
                            fontWeight = FontWeight.Normal,
                            lineHeight = when (windowSize.deviceType) {
                                // For the smaller sizes the line height is 4 sp above the font
                                // size, for example 12 sp text on a 16 sp line. For LARGE and
                                // EXTRA_LARGE the two are equal.
                                DeviceType.EXTRA_SMALL -> 16.sp
                                DeviceType.SMALL -> 18.sp
                                DeviceType.MEDIUM -> 20.sp
                                DeviceType.LARGE -> 22.sp
                                DeviceType.EXTRA_LARGE -> 24.sp
                            },
                        ),
                    )
                }
            }
        }
        // Consent needs both conditions, so whichever arrives last shows it. If isReady is already
        // true before the reveal ends, consent appears together with the tagline.
        val isConsentVisible =   visible && isReady
        // It is aligned to the bottom of the full-size Box, so it sits over the layout rather than
        // taking space in the centred Column.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomCenter),
            visible = isConsentVisible,
            enter = scaleIn(animationSpec = tween(durationMillis = 1000)) + fadeIn(
                animationSpec = tween(
                    durationMillis = 1000
                )
            ),
            exit = scaleOut(animationSpec = tween(durationMillis = 1000)) + fadeOut(
                animationSpec = tween(
                    1000
                )
            )
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ConsentContent(windowSize, showConsent, onClick, onContinue)
            }
        }
    }
}
