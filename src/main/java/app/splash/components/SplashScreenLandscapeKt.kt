/*
 * Plays a landscape splash sequence in which the logo fades in over 2 s while the app title is
 * revealed one letter at a time, and then a tagline and a consent panel scale and fade in together
 * before the caller is told the sequence is over. One LaunchedEffect coroutine drives everything
 * by writing Compose state (logoAlpha, counter, textVisible), and the layout below reads that
 * state on each recomposition. The screen is split into two equal-width halves, with branding on
 * the left and consent on the right, and sizes are picked per windowSize.deviceType. isChecked
 * reaches ConsentContent as enabled, while onClick and onContinue are forwarded unchanged.
 */
package app.splash.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import app.font.interFontFamily
import app.image.transform.AppImage
import app.resources3.ColorValueResources
import app.resources4.StringRes
import app.resources5.DrawableIds
import app.ui.components3.DeviceType
import app.ui.components3.WindowSize
import app.ui.theme2.ThemeDimens
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SplashScreenLandscape(
    windowSize: WindowSize,
    isChecked: Boolean,
    onClick: (Any?) -> Unit,
    onContinue: () -> Unit,
    onAnimationEnded: () -> Unit
) {
    // Remembered so the fade progress survives recomposition; it starts fully transparent and only
    // the effect below moves it towards 1.
    val logoAlpha = remember { Animatable(0f) }
    val textAlpha = remember { Animatable(0f) }
    // Single switch for both the tagline and the consent panel; it flips once, from false to true,
    // and nothing here sets it back.
    var textVisible by remember { mutableStateOf(false) }
    var startIndex by remember { mutableIntStateOf(0) }
    val myApp = stringResource(StringRes.splash_app_name_landscape)
    val allInOneDataManagement = stringResource(StringRes.all_in_one_data_management_landscape)
    // Number of title letters revealed so far
    var counter by remember { mutableIntStateOf(1) }

    // Keyed on Unit, so it runs once when the screen enters composition and is not restarted by
    // recomposition; the two child coroutines run side by side, so the logo fade and the letter
    // reveal overlap.
    LaunchedEffect(Unit) {
        launch {
            logoAlpha.animateTo(1f, tween(2000))
        }

        launch {
            // Reveals letters 2..n in 70 ms steps, because the first letter is already counted by
            // the initial value of 1. For a 5-letter title, counter becomes 2, 3, 4 and 5 at 70,
            // 140, 210 and 280 ms. An empty or one-letter title makes the range empty and skips
            // straight to the pause.
            for (i in 1 ..< myApp.length) {
                delay(70)
                counter = i + 1
            }
            // Pause after the last letter before the tagline and consent panel appear; with 5
            // letters, textVisible turns true at 780 ms.
            delay(500)
            textVisible = true
            launch {
                textAlpha.animateTo(1f, tween(600))
            }
            // onAnimationEnded fires 500 ms after textVisible, at 70*(n-1)+1000 ms (1280 ms for 5
            // letters), while the 1000 ms enter transitions and, for short titles, the 2000 ms
            // logo fade are still running.
            delay(500)
            onAnimationEnded()
        }
    }

    // The two children each have weight 1f, so they split the width evenly, minus the dp_16 gap
    // between them.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_16)),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Box(
            modifier = Modifier.fillMaxHeight().weight(1f),
            contentAlignment = Alignment.Center
        ) {

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The when has no else branch, so adding a DeviceType value will not compile
                    // until a size is added here; LARGE and EXTRA_LARGE share 110 dp.
                    AppImage(
                        DrawableIds.ic_splash_logo,
                        Modifier
                            .size(
                                when (windowSize.deviceType) {
                                    DeviceType.EXTRA_SMALL -> 80.dp
                                    DeviceType.SMALL -> 90.dp
                                    DeviceType.MEDIUM -> 100.dp
                                    DeviceType.LARGE -> 110.dp
                                    DeviceType.EXTRA_LARGE -> 110.dp
                                }
                            )
                            .alpha(logoAlpha.value)
                    )
                }

                Column(
                    modifier = Modifier.padding(top = 70.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // animateContentSize eases any width change of the title row over 100 ms as
                    // letters change state.
                    Row(
                        modifier = Modifier.animateContentSize(tween(100)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // isVisible compares the index with counter: with counter = 3, indexes 0
                        // to 2 are visible.
                        myApp.forEachIndexed { index, char ->
                            val isVisible = index < counter
                            // The first letter is drawn as plain Text, so it shows from the start
                            // whatever counter holds; every other letter goes through
                            // VerticallyDividedText together with its isVisible flag.
                            if (index == 0) {
                                Text(
                                    text = char.toString(),
                                    style = MaterialTheme.typography.headlineLarge.copy(
                                        color = Color.Black,
                                        fontSize = when (windowSize.deviceType) {
                                            DeviceType.EXTRA_SMALL -> 14.sp
                                            DeviceType.SMALL -> 16.sp
                                            DeviceType.MEDIUM -> 20.sp
                                            DeviceType.LARGE -> 28.sp
                                            DeviceType.EXTRA_LARGE -> 32.sp
                                        },
                                        fontWeight = FontWeight.Black,
                                        fontFamily = interFontFamily
                                    )
                                )
                                Spacer(Modifier.width(1.dp))
                            } else {
                                // Uses the same font-size table as the first letter; keep both
                                // tables in step when changing sizes, or the first letter will
                                // differ in size from the rest.
                                VerticallyDividedText(
                                    char,
                                    isVisible,
                                    MaterialTheme.typography.headlineLarge.copy(
                                        color = Color.Black,
                                        fontSize = when (windowSize.deviceType) {
                                            DeviceType.EXTRA_SMALL -> 14.sp
                                            DeviceType.SMALL -> 16.sp
                                            DeviceType.MEDIUM -> 20.sp
                                            DeviceType.LARGE -> 28.sp
                                            DeviceType.EXTRA_LARGE -> 32.sp
                                        },
                                        fontWeight = FontWeight.Black,
                                        fontFamily = interFontFamily
                                    )
                                )
                                Spacer(Modifier.width(1.dp))
                            }
                        }
                    }
                    Spacer(Modifier.height(8.dp))

                    // The tagline shares textVisible with the consent panel, so both enter
                    // together with a 1000 ms scale-and-fade; the exit spec would only run if
                    // textVisible went back to false, which nothing here does.
                    AnimatedVisibility(
                        visible = textVisible,
                        enter = scaleIn(tween(1000)) + fadeIn(tween(1000)),
                        exit = scaleOut(tween(1000)) + fadeOut(tween(1000)),
                    ) {
                        Text(
                            text = allInOneDataManagement,
                            style = MaterialTheme.typography.bodyLarge.copy(
                                fontSize = when (windowSize.deviceType) {
                                    DeviceType.EXTRA_SMALL -> 11.sp
                                    DeviceType.SMALL -> 12.sp
                                    DeviceType.MEDIUM -> 14.sp
                                    DeviceType.LARGE -> 16.sp
                                    DeviceType.EXTRA_LARGE -> 20.sp
                                },
                                fontWeight = FontWeight.ExtraBold,
                                lineHeight = 20.sp
                            ),
                            color = colorResource(ColorValueResources.custom_grey),
                            textAlign = TextAlign.Center

                        )
                    }
                }
            }
        }
        // Arrangement.Bottom pins the consent block to the bottom of the right half, while the
        // left half stays vertically centred.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AnimatedVisibility(
                visible = textVisible,
                enter = scaleIn(tween(1000)) + fadeIn(tween(1000)),
                exit = scaleOut(tween(1000)) + fadeOut(tween(1000)),
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_16)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // isChecked is handed over as enabled; what enabled controls is decided inside
                    // ConsentContent.
                    ConsentContent(windowSize = windowSize, enabled = isChecked, onClick = onClick, onContinue = onContinue)
                }
            }
        }
    }
}
