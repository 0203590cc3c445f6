/*
 * Bundles a border's width, color value and shape; the defaults give a 1 dp blue outline with 16
 * dp rounded corners.
 */
package app.ui.components3

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources3.ColorValueResources

data class Border(
    val width: Dp = 1.dp,

    val color: Int = ColorValueResources.blue,

    val shape: Shape = RoundedCornerShape(16.dp),
)
