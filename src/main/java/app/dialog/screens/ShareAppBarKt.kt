/*
 * Composable pieces for the top of a screen and for a button whose clicks pass through a
 * throttler. PrimaryButton wraps Button, picks a corner radius from the window category, and
 * routes every click through a remembered ActionThrottler. ShareAppBar shows a selection bar when
 * selectedCount is above zero, and otherwise a row with a back button, a one-line title, an
 * optional body and an optional how-to box. ShareHomeAppBar is a single fixed row. The same body
 * lambda serves both ShareAppBar branches, so it must work in any RowScope.
 */
package app.dialog.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.resources7.DrawableResources as ImageResources
import app.tutorial2.BackIcon as BackButton
import app.tutorial2.Button
import app.ui.components3.HowToBox
import app.ui.components3.HowToItem
import app.ui.components3.WindowCategory
import app.ui.image.ResourceImage
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler

/**
 * Default padding and colors come from theme dimens and color resources. Only TABLET_PORTRAIT gets
 * the n() corner radius, while null or any other category gets f().
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory? = WindowCategory.MOBILE_PORTRAIT,
    text: String,
    enabled: Boolean = true,
    padding: PaddingValues =
        PaddingValues(
            horizontal = ThemeDimens.dimens.n(),
            vertical = ThemeDimens.dimens.k(),
        ),
    colors: ButtonColors =
        ButtonDefaults.buttonColors(
            backgroundColor = colorResource(ColorValueResources.blue_opt_10),
            contentColor = colorResource(ColorValueResources.blue),
            disabledBackgroundColor = colorResource(ColorValueResources.grey_opt_10),
            disabledContentColor = colorResource(ColorValueResources.grey),
        ),
    onClick: () -> Unit,
) {
    // Throttles repeated clicks on the button.
    val throttler = remember { ActionThrottler() }

    Button(
        modifier = modifier,
        text = text,
        shape = if (windowCategory == WindowCategory.TABLET_PORTRAIT) {
            RoundedCornerShape(ThemeDimens.dimens.n())
        } else {
            RoundedCornerShape(ThemeDimens.dimens.f())
        },
        contentPadding = padding,
        colors = colors,
        false,
        enabled = enabled,
        onClick = remember(throttler, onClick) {
            {
                // The throttler is remembered once, so its timing state survives recompositions.
                // The click lambda is rebuilt only when onClick changes, and onClick runs only
                // through runIfIntervalElapsed, so the throttler decides what happens to rapid
                // repeat taps.
                throttler.runIfIntervalElapsed {
                    onClick()
                }
            }
        }
    )
}

/**
 * The mode depends only on selectedCount: 0 or a negative count gives the plain row, and 3 gives
 * the selection bar titled with selectionTitle. onFirstAction maps to onMoreAction and
 * onSecondAction maps to onReadMarkAction, and both are used only in selection mode. howTo appears
 * only in the plain row.
 */
@Composable
fun ShareAppBar(
    modifier: Modifier = Modifier,
    title: String,
    selectedCount: Int = 0,
    selectionTitle: String = "",
    onBackPress: () -> Unit,
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {},
    howTo: HowToItem? = null,
    body: (@Composable RowScope.() -> Unit)? = null,
) {
    if (selectedCount > 0) {
        // This branch passes a fresh Modifier, so the caller's modifier is not applied here.
        // onBackPress is not passed to this bar.
        SelectionModeTopAppBar(
            modifier = Modifier,
            selectedCount = selectedCount,
            title = selectionTitle,
            null,
            onReadMarkAction = onSecondAction,
            onMoreAction = onFirstAction
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.b0()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Body runs inside the inner Row with that Row as its receiver. A null body leaves
                // the row empty.
                body?.invoke(this)
            }
        }
    } else {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.b0()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BackButton(
                onBackPress = onBackPress
            )
            // With weight 1f the title takes all leftover width and is cut to one line with an
            // ellipsis, which keeps the body and the how-to box at the end of the row.
            ComposeText(
                textModel =
                TextModel(
                    string = title,
                    style = TextStyleType.H5,
                    fontWeight = FontWeightType.BOLD,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                ),
                modifier = Modifier.weight(1f),
            )
            body?.invoke(this)
            // The how-to box is added only when howTo is non-null.
            howTo?.let { HowToBox(item = it) }
        }
    }
}

/**
 * Top app bar of the share home screen: back button, share image, title and a
 * "How to" action laid out in one row.
 */
@Composable
fun ShareHomeAppBar(
    modifier: Modifier = Modifier,
    title: String,
    onBackPress: () -> Unit,
    onHowToClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackButton(
            onBackPress = onBackPress
        )
        // The image is sized by J(), and its content description comes from the share string
        // resource.
        ResourceImage(
            ImageResources.share_img_small,
            Modifier.size(ThemeDimens.dimens.J()),
            stringResource(StringResourceIds.share),
            contentScale = ContentScale.Fit
        )
        // Unlike ShareAppBar, the title sets no maxLines or overflow, yet weight 1f still pushes
        // the how-to box to the end.
        ComposeText(
            textModel = TextModel(
                string = title,
                style = TextStyleType.H5,
                fontWeight = FontWeightType.BOLD,
            ),
            modifier = Modifier.weight(1f),
        )
        // A new HowToItem is built on each recomposition, but its click lambda is remembered and
        // keyed on onHowToClick.
        HowToBox(
            item = HowToItem(onClick = remember(onHowToClick) {
                {
                    onHowToClick()
                }
            })
        )
    }

}
