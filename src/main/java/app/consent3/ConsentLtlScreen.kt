/*
 * Shows a consent screen inside a column: an image and text row on top, then a Continue button.
 * The row has weight 1f, so it takes the column's free height and keeps the button pinned below
 * it. In the row the image box takes 35% of the width and the text column 65%, with themed spacing
 * between them. The state's description is used both as the image's content description and as the
 * subtitle text. Tapping the button only calls onContinue.
 */
package app.consent3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.FontWeightType
import app.compose.text.composeText
import app.consent2.ConsentUiState
import app.image.transform.loadImage
import app.account.ModuleType
import app.resources3.StringResourceIds
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens

@Composable
fun ColumnScope.ConsentLTLScreen(
    module: ModuleType,
    imageSize: Dp = ThemeDimens.get().imageMaxSize,
    uiState: ConsentUiState,
    onContinue: () -> Unit
) {
    // The weight modifier comes from ColumnScope, which is why this function has to be an
    // extension on ColumnScope.
    Row(
        modifier = Modifier
            .weight(1f)
            .align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.get().itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.weight(0.35f),
            contentAlignment = Alignment.Center
        ) {
                // sizeIn only caps the image at imageSize on each side, so a smaller image keeps
                // its own size.
                uiState.icon.loadImage(
                    modifier = Modifier.sizeIn(maxWidth = imageSize, maxHeight = imageSize),
                    contentDescription = uiState.description
                )
        }

        Column(
            modifier = Modifier.weight(0.65f),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.get().contentSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            // The title is bold H4 and the description is regular SUBTITLE_1, and both are aligned
            // to the start edge.
            TextModel(
                text = uiState.title,
                typeface = TextStyleType.H4,
                style = FontWeightType.BOLD
            ).composeText(modifier = Modifier.align(Alignment.Start))

            TextModel(
                text = uiState.description,
                typeface = TextStyleType.SUBTITLE_1,
                style = FontWeightType.REGULAR
            ).composeText(modifier = Modifier.align(Alignment.Start))
        }
    }

    // The padding has no top value, so the space above the button comes only from the row's
    // weight. widthIn stops the button from getting narrower than the theme's minimum.
    Button(
        modifier = Modifier
            .padding(
                start = ThemeDimens.get().contentSpacing,
                end = ThemeDimens.get().contentSpacing,
                bottom = ThemeDimens.get().contentSpacing
            )
            .widthIn(min = ThemeDimens.get().buttonMinWidth)
            .align(Alignment.CenterHorizontally),
        text = stringResource(StringResourceIds.common_continue),
        onClick = onContinue
    )
}
