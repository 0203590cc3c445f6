package app.ui.components3

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds

/**
 * The round check icon of a selectable item or group: green when checked, grey otherwise, in the
 * same look as SelectAll. Tapping it calls onClick; the caller flips checked.
 */
@Composable
fun SelectionCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onClick: () -> Unit,
) {
    val tint = if (checked) ColorValueResources.green else ColorValueResources.grey
    Image(
        painter = painterResource(DrawableIds.ic_checkbox_selected),
        contentDescription = null,
        modifier = modifier
            .size(dimensionResource(DimenIds.dp_24))
            .clip(CircleShape)
            .clickable { onClick() },
        colorFilter = ColorFilter.tint(colorResource(tint)),
    )
}
