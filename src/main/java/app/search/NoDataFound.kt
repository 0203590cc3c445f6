package app.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.image.ResourceImage
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

@Composable
fun showNoDataFound(modifier: Modifier = Modifier) {
    // The outer Box fills the available width with its own Modifier, so the placeholder stays
    // horizontally centred; the caller's modifier only shapes the inner Column.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Theme padding is chained after the caller's modifier, so it is added inside any size or
        // padding the caller sets.
        Column(
            modifier = modifier
                .align(Alignment.Center)
                .padding(ThemeDimens.getDimens().contentPadding()),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ResourceImage(
                imageRes = DrawableIds.ic_no_data_placeholder,
                modifier = Modifier.size(ThemeDimens.getDimens().imageSize())
            )
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.lb_no_contact_found),
                    typeface = TextStyle.BODY_1,
                    color = ColorValueResources.color_gray
                )
            )
        }
    }
}
