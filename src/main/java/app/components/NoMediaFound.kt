package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.image.ResourceImage
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.ui.components3.mediumSpacer
import app.compose.text.ComposeText as ComposeTextModel
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.ui.theme2.ThemeDimens

/**
 * A composable function to display a message indicating that no media was found.
 *
 * Displays a placeholder image and a text message in a column centered within the BoxScope.
 *
 * @receiver BoxScope The BoxScope in which the UI elements will be placed.
 * @param modifier Modifier An optional [Modifier] to apply to the composable.
 */
@Composable
fun BoxScope.NoMediaFound(
    modifier: Modifier = Modifier
) = Column(
    modifier = modifier
        .align(Alignment.Center)
        .padding(ThemeDimens.dimens.screenPadding),
    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // Because the column uses spacedBy, this spacer also gets an itemSpacing gap below it. The
    // image therefore sits one spacer plus one itemSpacing below the column's top padding.
    mediumSpacer()

    // Display the placeholder image.
    ResourceImage(
        DrawableIds.ic_no_data_placeholder,
        Modifier.size(ThemeDimens.dimens.placeholderSize)
    )

    // Display the "No media found" text.
    ComposeTextModel(
        TextModel(
            stringResource(StringResourceIds.lb_no_media_found),
            TextStyle.BODY_1,
            textColor = ColorValueResources.color_gray,
        )
    )
}
