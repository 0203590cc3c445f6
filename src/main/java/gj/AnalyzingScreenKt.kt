/*
 * Shows a progress screen for an analysis task: a spinning icon, a progress bar, a description and
 * a cancel button, inside a titled layout with a back action. AnalyzingScreen reads the window
 * category and passes the same progress value, icon, description and cancel callback to either a
 * stacked vertical layout or a two-column landscape layout. Each layout runs its own endless
 * rotation animation and holds no other state, so the caller must recompose with a new progress
 * value to move the bar. Back and cancel clicks are only forwarded to the caller's callbacks.
 */
package gj

import android.app.Activity
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.material3.LinearProgressIndicator
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.resources.ColorRes
import app.resources.DrawableRes
import app.ui.iconbutton.OutlineButton
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components3.WindowSize
import app.ui.components3.WindowCategory
import app.ui.theme2.ThemeDimens
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.largeSpacer
import app.image.transform.DrawableImage

/**
 * Progress is expected on a 0–100 scale, because both layouts divide it by 100 before handing it
 * to the bar. titleRes, descriptionRes and iconRes are resource ids that default to the analyzing
 * title, the manual-cleanup description and the analyzing icon.
 */
@Composable
fun AnalyzingScreen(
    windowSize: WindowSize,
    progress: Int,
    activity: Activity,
    titleRes: Int = StringResourceIds.analyzing,
    descriptionRes: Int = StringResourceIds.lb_analyzing_description_manual_cleanup,
    iconRes: Int = DrawableRes.ic_cc_analyzing_circle,
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    val category = windowSize.category

    ContentLayoutWithNavBar(
        title = stringResource(titleRes),
        activity = activity,
        extendedCategory = windowSize.extendedCategory,
        onBackClick = { onBackClick() }
    ) {
        // Only phone landscape gets the side-by-side layout. Tablets in either orientation and
        // phones in portrait share the vertical layout, so a change to the landscape arrangement
        // affects phones only.
        when (category) {
            WindowCategory.MOBILE_PORTRAIT,
            WindowCategory.TABLET_PORTRAIT,
            WindowCategory.TABLET_LANDSCAPE -> {
                PortraitView(progress, iconRes, descriptionRes, { onCancelClick() })
            }
            WindowCategory.MOBILE_LANDSCAPE -> {
                LandscapeView(progress, iconRes, descriptionRes, { onCancelClick() })
            }
        }
    }
}

@Composable
fun LandscapeView(progress: Int, iconRes: Int, descriptionRes: Int, onCancelClick: () -> Unit) {
    // Rotates the icon continuously, one full turn per second
    val infiniteTransition = rememberInfiniteTransition()
    // The angle animates from 0 to 360 degrees over 1000 ms. The keyframes block declares no
    // intermediate frames, so the value runs straight between the two ends. Because
    // infiniteRepeatable restarts by default, the jump from 360 back to 0 lands on the same visual
    // angle and the spin looks unbroken.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0F,
        targetValue = 360F,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1000
            }
        )
    )
    // Both columns take weight 1f, so the row's width is split evenly. Icon and description sit on
    // the left, and the progress bar and cancel button sit on the right.
    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
            )
            {
                // wrapContentSize with centre alignment keeps the icon at its themed imageSize in
                // the middle. rotate only turns the drawn image and leaves its layout size
                // unchanged, so the spinning does not shift neighbouring items.
                DrawableImage(
                    iconRes,
                    Modifier
                        .size(ThemeDimens.current.imageSize)
                        .rotate(angle)
                )
            }
            composeText(
                TextModel(
                    text = stringResource(descriptionRes),
                    typeface = TextStyle.BODY_1,
                ), modifier = Modifier
                    .padding(ThemeDimens.current.textPadding)
                    .fillMaxWidth(), textAlign = TextAlign.Center
            )
        }
        // The bottom padding is set on the whole right column, which raises its centred content
        // slightly. In the vertical layout the padding is on the button instead.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(bottom = ThemeDimens.current.spacing),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Progress is an Int divided by 100f, so 45 fills 0.45 of the bar. widthIn caps the
            // width at 600dp before fillMaxWidth takes 70% of it. A 400dp-wide column gives a
            // 280dp bar, and any column wider than 600dp gives 420dp.
            LinearProgressIndicator(
                progress = progress / 100f,
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth(0.7f)
                    .height(ThemeDimens.current.progressBarHeight)
                    .clip(RoundedCornerShape(ThemeDimens.current.spacing)),
                trackColor = colorResource(ColorRes.color_grey_medium),
                color = colorResource(ColorValueResources.black),
            )
            largeSpacer()
            OutlineButton(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.current.buttonPadding)
                    .widthIn(min = ThemeDimens.current.buttonMinWidth),
                text = stringResource(StringResourceIds.cancel),
                onClick = { onCancelClick() }
            )
        }
    }
}

@Composable
fun PortraitView(progress: Int, iconRes: Int, descriptionRes: Int, onCancelClick: () -> Unit) {
    // Rotates the icon continuously, one full turn per second
    val infiniteTransition = rememberInfiniteTransition()
    // Each layout remembers its own transition. Switching between layouts disposes one and creates
    // the other, so the rotation starts again from 0.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0F,
        targetValue = 360F,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1000
            }
        )
    )
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The four weighted spacers (0.2, 0.1, 0.1, 0.1) split the height left after the
        // unweighted items in a 2:1:1:1 ratio. With 500dp free, the top gap gets 200dp and each
        // other gap gets 100dp. No weighted item follows the button, so it ends up at the bottom
        // of the column.
        Spacer(modifier = Modifier.weight(0.2f))
        Box(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally)
        )
        {
            DrawableImage(
                iconRes,
                Modifier
                    .size(ThemeDimens.current.imageSize)
                    .rotate(angle)
            )
        }
        Spacer(modifier = Modifier.weight(0.1f))
        // The bar is sized as in the landscape layout. Its track is medium grey and its filled
        // part black, and it is clipped to rounded ends with a corner radius equal to the theme
        // spacing.
        LinearProgressIndicator(
            progress = progress / 100f,
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth(0.7f)
                .height(ThemeDimens.current.progressBarHeight)
                .clip(RoundedCornerShape(ThemeDimens.current.spacing)),
            trackColor = colorResource(ColorRes.color_grey_medium),
            color = colorResource(ColorValueResources.black),
        )
        Spacer(modifier = Modifier.weight(0.1f))
        composeText(
            TextModel(
                text = stringResource(descriptionRes),
                typeface = TextStyle.BODY_1,
            ),
            modifier = Modifier
                .padding(ThemeDimens.current.textPadding)
                .fillMaxWidth(),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.weight(0.1f))
        // The button is the last item with no spacer below it. Its trailing bottom padding keeps
        // it off the column's lower edge, while widthIn still enforces the themed minimum width.
        OutlineButton(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.current.buttonPadding)
                .widthIn(min = ThemeDimens.current.buttonMinWidth)
                .padding(bottom = ThemeDimens.current.spacing),
            text = stringResource(StringResourceIds.cancel),
            onClick = { onCancelClick() }
        )
    }
}
