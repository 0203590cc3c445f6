/*
 * Provides two composable lambdas for the add-link screen in mobile landscape: a clear-all cross
 * icon and a title row. The title row places body text that takes the spare width, a vertical
 * divider, then a blue add-link icon. The row's IntrinsicSize.Min height sizes it to its tallest
 * child, so the divider does not stretch to the parent's height.
 */
package app.bookmarks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.compose.text.composeText
import app.icons.ImageIcons
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import com.zalrozo.bookmarks.ui.ui.screens.add_link.toBodyText

internal object AddLinkMobileLandscapeComposables {
    /**
     * Draws only the tinted cross icon with an accessible description; this lambda adds no click
     * handling.
     */
    val clearAllIconLambda: @Composable () -> Unit = {
        val imageVector = ImageIcons.cross()
        Icon(
            imageVector = imageVector,
            contentDescription = stringResource(StringResourceIds.btn_clear_all),
            tint = colorResource(ColorValueResources.cross_icon_color),
        )
    }
    val addLinkTitleLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight of 1f gives the text all the width left after the divider and icon, which
            // keeps the icon at the row's end.
            composeText(
                textModel = stringResource(StringResourceIds.add_bookmark_category).toBodyText(),
                modifier = Modifier.weight(
                    weight = 1f,
                ),
            )
            // The divider fills the row's height, which the intrinsic-min modifier on the Row
            // limits to the height of its content.
            VerticalDivider()
            // Add Link icon
            Icon(
                imageVector = ImageIcons.addLink(),
                contentDescription = stringResource(StringResourceIds.add_link),
                modifier = Modifier,
                tint = colorResource(ColorValueResources.blue),
            )
        }
    }
}
