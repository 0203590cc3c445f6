/*
 * Shows a success screen with a check icon, a title, a description and a continue button, centred
 * on a full-size background. ProcessingCompletedScreen picks one of two layouts from the window
 * category and passes the same title, description and continue callback down to it. PortraitView
 * stacks everything in one column, while LandscapeView splits the content into two side-by-side
 * halves. No state is held here, so the text shown always comes straight from the caller's
 * arguments.
 */
package processing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.Text
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.resources.DrawableRes
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.iconbutton.Button
import app.ui.button.CompactButton
import app.ui.components3.SpacerMedium
import app.ui.components3.SpacerSmall
import app.ui.components3.WindowCategory
import app.ui.image.ResourceImage
import app.ui.theme2.ThemeDimens

/**
 * Each layout wraps the callback in its own lambda, so every tap on the continue button calls the
 * caller's onContinueClicked once.
 */
@Composable
fun ProcessingCompletedScreen(
    windowCategory: WindowCategory,
    title: String,
    description: String,
    onContinueClicked: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ColorValueResources.background)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only MOBILE_LANDSCAPE gets the side-by-side layout; both tablet orientations, landscape
        // included, use the stacked column.
        when (windowCategory) {
            WindowCategory.TABLET_LANDSCAPE,
            WindowCategory.TABLET_PORTRAIT,
            WindowCategory.MOBILE_PORTRAIT,
            -> {
                PortraitView(
                    title = title,
                    description = description,
                    onContinueClicked = { onContinueClicked() },
                )
            }

            WindowCategory.MOBILE_LANDSCAPE -> {
                LandscapeView(
                    title = title,
                    description = description,
                    onContinueClicked = { onContinueClicked() },
                )
            }
        }
    }
}

/**
 * Stacks the icon, title, description and button vertically, with weighted empty boxes between
 * them that share the column's spare height.
 */
@Composable
fun PortraitView(
    title: String,
    description: String,
    onContinueClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(
                vertical = ThemeDimens.current.spacingExtraLarge,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The four spacer weights 0.2, 0.1, 0.1 and 0.1 split the leftover height in the ratio
        // 2:1:1:1. With 500dp spare, the space above the icon gets 200dp and each later gap gets
        // 100dp, so the top gap stays twice as large as the gaps between items.
        Box(
            modifier = Modifier.weight(0.2f),
        )
        Box(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center,
        ) {
            ResourceImage(
                imageRes = DrawableRes.ic_cc_success_check,
                modifier = Modifier.size(ThemeDimens.current.iconSize),
            )
        }
        Box(
            modifier = Modifier.weight(0.1f),
        )
        Text(
            text = TextModel(
                text = title,
                textStyle = TextStyle.H4,
                fontWeightType = FontWeightType.BOLD,
            ),
            modifier = Modifier
                .padding(ThemeDimens.current.spacingMedium)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        Box(
            modifier = Modifier.weight(0.1f),
        )
        // Padding is applied first, then widthIn caps the width at 600dp, then fillMaxWidth takes
        // 80% of what remains. On a 1000dp-wide window the text is 480dp wide (80% of the 600dp
        // cap), while on a narrow phone it is 80% of the padded screen width. Reordering these
        // modifiers changes those numbers.
        Text(
            text = TextModel(
                text = description,
                typeface = TextStyle.BODY_1,
                color = ColorValueResources.custom_grey,
            ),
            modifier = Modifier
                .padding(ThemeDimens.current.padding)
                .widthIn(max = 600.dp)
                .fillMaxWidth(0.8f),
            textAlign = TextAlign.Center,
        )
        Box(
            modifier = Modifier.weight(0.1f),
        )
        // widthIn(min) keeps the button at least buttonMinWidth wide even when its label is short,
        // and the button can still grow to fit longer text.
        Button(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.current.spacingMedium)
                .widthIn(min = ThemeDimens.current.buttonMinWidth),
            text = stringResource(StringResourceIds.common_continue),
            onClick = { onContinueClicked() },
        )
    }
}

/**
 * Puts the icon and description in the left half, and a smaller H6 title with a compact button in
 * the right half. It uses fixed small and medium spacers instead of weighted gaps.
 */
@Composable
fun LandscapeView(
    title: String,
    description: String,
    onContinueClicked: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Both columns take weight 1f, so each gets half the row's width, and fillMaxHeight with
        // centred arrangement keeps each half's content vertically centred.
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.Center,
            ) {
                ResourceImage(
                    imageRes = DrawableRes.ic_cc_success_check,
                    modifier = Modifier.size(ThemeDimens.current.iconSize),
                )
            }
            SpacerMedium()
            // Uses the same sizing chain as the portrait description, but the 80% now applies
            // inside a half-width column. An 800dp-wide row gives each column 400dp, so the text
            // is at most 320dp wide.
            Text(
                text = TextModel(
                    text = description,
                    typeface = TextStyle.BODY_1,
                    color = ColorValueResources.custom_grey,
                ),
                modifier = Modifier
                    .padding(ThemeDimens.current.padding)
                    .widthIn(max = 600.dp)
                    .fillMaxWidth(0.8f),
                textAlign = TextAlign.Center,
            )
        }

        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = TextModel(
                    text = title,
                    textStyle = TextStyle.H6,
                    fontWeightType = FontWeightType.BOLD,
                ),
                modifier = Modifier
                    .padding(ThemeDimens.current.spacingMedium)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            SpacerSmall()
            // Unlike the portrait layout, this uses CompactButton, while keeping the same
            // horizontal padding and minimum width.
            CompactButton(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.current.spacingMedium)
                    .widthIn(min = ThemeDimens.current.buttonMinWidth),
                text = stringResource(StringResourceIds.common_continue),
                onClick = { onContinueClicked() },
            )
        }
    }
}
