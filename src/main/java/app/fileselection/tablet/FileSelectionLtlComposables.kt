/*
 * Supplies a composable banner: one add icon drawable, centred in a full-width box and sized by
 * the theme's icon dimension.
 */
package app.fileselection.tablet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.res.R.drawable as DrawableKeys
import app.ui.theme2.ThemeDimens

object FileSelectionLtlComposables {

    /**
     * Stored as a value of composable function type rather than declared as a function, so it can
     * be handed directly to a slot parameter or invoked.
     */
    val FileSelectionUtilizationBanner : @Composable  () -> Unit =  {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center){
            Image(
                painter = painterResource(id = DrawableKeys.ic_add_icon_with_circle),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.dimens.iconSize()),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
