/*
 * Draws one circular checkbox icon for a select-all control, green when checked and grey
 * otherwise. It holds no state: a tap only calls onSelectAllClick, so the caller must pass the new
 * checked value back.
 */
package app.ui.components3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import app.ui.image.ResourceImage as Image
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.ui.theme2.ThemeDimens
import androidx.compose.ui.Alignment

@Composable
internal fun SelectAll(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    onSelectAllClick: () -> Unit,
) {
    // Theme spacing between row children; with the single image inside, it adds no visible gap.
    val row = Arrangement
        .spacedBy(ThemeDimens.dimens.itemSpacing())

    val column = Alignment.CenterVertically

    Row(
        modifier = modifier,
        verticalAlignment = column,
        horizontalArrangement = row
    ) {
        // The drawable is the same in both states, so this tint alone shows the checked state.
        val tint = if (checked) ColorValueResources.green else ColorValueResources.grey
        // Clip comes before clickable so the click ripple stays inside the circle.
        Image(
            modifier =
                Modifier
                    .size(ThemeDimens.dimens.iconDimen())
                    .clip(CircleShape)
                    .clickable { onSelectAllClick() },
            imageRes = DrawableIds.ic_checkbox_selected,

            colorFilter = ColorFilter.tint(colorResource(tint)),
        )
    }
    smallSpacer()
}
