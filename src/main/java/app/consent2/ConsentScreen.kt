/*
 * Renders a consent step: an image, title and description from ConsentUiState, plus a continue
 * button, inside a layout with a back button. ConsentScreen chooses the layout from the window
 * size. For six of the extended categories it checks the basic category and sends portraits to
 * ConsentPortrait and landscapes to ConsentLandscape with a small or large image bound. The two
 * remaining categories go to ConsentLtlScreen. Both private layouts draw into the enclosing
 * ColumnScope and invoke onContinue from their button.
 */
package app.consent2

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.account.ModuleType
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.consent3.ConsentLTLScreen as ConsentLtlScreen
import app.image.transform.loadImageWithPaintersContent
import app.resources3.StringResourceIds
import app.ui.components3.ContentLayoutWithBackButton
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.mediumSpacer
import app.ui.components3.needsSpace
import app.ui.components3.smallSpacer
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens

/**
 * Places the image and the text column side by side in a Row, with the button below it aligned to
 * the end. The padding parameter is used only as the maximum width and height of the image.
 */
@Composable
private fun ColumnScope.ConsentLandscape(
    moduleType: ModuleType,
    padding: Dp = ThemeDimens.dimens.largeImageSize,
    uiState: ConsentUiState,
    onContinue: () -> Unit
) {
    // weight(1f) makes the Row take all vertical space the button leaves free, which keeps the
    // button at the bottom.
    Row(
        modifier = Modifier.weight(1f).align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.rowSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        loadImageWithPaintersContent(
            uiState.icon,
            Modifier.sizeIn(maxWidth = padding, maxHeight = padding),
            uiState.description
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.contentPadding),
            horizontalAlignment = Alignment.Start,
        ) {
            (TextModel(
                text = uiState.title,
                textStyle = TextStyle.H5,
                fontWeightType = FontWeightType.BOLD
            )).composeText(Modifier.align(Alignment.Start))

            TextModel(
                text = uiState.description,
                textStyle = TextStyle.BODY_2,
            ).composeText(Modifier.align(Alignment.Start))
        }

        // The two spacers come after the text column inside the spacedBy Row, so they widen the
        // gap on the trailing side as well.
        smallSpacer(true)
        smallSpacer(true)
    }
    Button(
        modifier = Modifier
            .padding(
                start = ThemeDimens.dimens.contentPadding,
                end = ThemeDimens.dimens.contentPadding,
                bottom = ThemeDimens.dimens.contentPadding
            )
            .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
            .align(Alignment.End),
        text = stringResource(StringResourceIds.common_continue),
        onClick = onContinue
    )
}

/**
 * Stacks the image, title, description and button vertically. Text sizes grow on tablets, and
 * extra space is added before the button when needsSpace says so.
 */
@Composable
private fun ColumnScope.ConsentPortrait(
    windowCategory: WindowCategory,
    moduleType: ModuleType,
    uiState: ConsentUiState,
    onContinue: () -> Unit
) {
    smallSpacer()
    // Determine text styles based on device type
    val (titleStyle, descriptionStyle) = when (windowCategory) {
        // The when is exhaustive over the four categories. For example, TABLET_PORTRAIT gives an
        // H4 title and an H6 description.
        WindowCategory.MOBILE_PORTRAIT,
        WindowCategory.MOBILE_LANDSCAPE -> Pair(TextStyle.H5, TextStyle.BODY_2)

        WindowCategory.TABLET_PORTRAIT,
        WindowCategory.TABLET_LANDSCAPE -> Pair(TextStyle.H4, TextStyle.H6)
    }
    // The image is capped at portraitImageSize and then takes 75% of the width within that cap.
    // Its weight(1f) lets it absorb the leftover height, so the text and button keep their natural
    // size.
    loadImageWithPaintersContent(
        uiState.icon,
        Modifier
            .sizeIn(
                maxWidth = ThemeDimens.dimens.portraitImageSize,
                maxHeight = ThemeDimens.dimens.portraitImageSize
            )
            .fillMaxWidth(0.75f)
            .weight(1f)
            .align(Alignment.CenterHorizontally),
        uiState.description
    )
    // Extra space before text
    mediumSpacer()
    // Title
    (TextModel(
        text = uiState.title,
        textStyle = titleStyle,
        fontWeightType = FontWeightType.BOLD
    )).composeText(Modifier.align(Alignment.Start))
    mediumSpacer()
    TextModel(
        text = uiState.description,
        textStyle = descriptionStyle,
    ).composeText(Modifier.align(Alignment.Start))
    // Extra space before button
    smallSpacer()

    // Platform-specific spacing
    if (needsSpace(windowCategory)) {
        // Together with the spacer above, this gives three small spacers in total before the
        // button.
        smallSpacer()
        // This will add the second space
        smallSpacer()
    }
    // Continue button
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = ThemeDimens.dimens.bottomPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Button(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.dimens.contentPadding)
                .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                .align(Alignment.CenterHorizontally),
            text = stringResource(StringResourceIds.common_continue),
            onClick = onContinue
        )
    }
}

/**
 * Precondition: if no activity argument is passed, LocalActivity.current must be non-null, because
 * casting null to Activity throws.
 */
@Composable
fun ConsentScreen(
    moduleType: ModuleType = ModuleType.DEFAULT,
    windowSize: WindowSize,
    uiState: ConsentUiState,
    activity: Activity = LocalActivity.current as Activity,
    onContinue: () -> Unit,
    onBackPress: () -> Unit,
) {
    // The content lambda runs with a ColumnScope receiver, which ConsentPortrait and
    // ConsentLandscape need because they are ColumnScope extensions.
    ContentLayoutWithBackButton(
        onBackClick = onBackPress,
        activity = activity
    ) {

        when (windowSize.extendedCategory) {

            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_PORTRAIT,
            ExtendedWindowCategory.LM_LANDSCAPE,
            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.LT_PORTRAIT -> {
                // Within these extended categories, the basic category alone picks the layout. For
                // example, MOBILE_LANDSCAPE gets ConsentLandscape with smallImageSize, and
                // TABLET_LANDSCAPE gets largeImageSize.
                when (windowSize.category) {
                    WindowCategory.MOBILE_PORTRAIT ->
                        ConsentPortrait(windowSize.category, moduleType, uiState, onContinue)

                    WindowCategory.TABLET_PORTRAIT ->
                        ConsentPortrait(windowSize.category, moduleType, uiState, onContinue)

                    WindowCategory.MOBILE_LANDSCAPE ->
                        ConsentLandscape(
                            moduleType,
                            ThemeDimens.dimens.smallImageSize,
                            uiState,
                            onContinue
                        )

                    WindowCategory.TABLET_LANDSCAPE ->
                        ConsentLandscape(
                            moduleType,
                            ThemeDimens.dimens.largeImageSize,
                            uiState = uiState,
                            onContinue = onContinue
                        )
                }
            }

            // These two categories skip the basic-category check and pass a fixed 250.dp along
            // with the state and callback.
            ExtendedWindowCategory.ST_LANDSCAPE,
            ExtendedWindowCategory.LT_LANDSCAPE ->
                ConsentLtlScreen(moduleType, 250.dp, uiState = uiState, onContinue = onContinue)
        }
    }
}
