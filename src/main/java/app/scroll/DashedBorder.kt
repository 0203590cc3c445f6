package app.scroll

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * Draws the outline of [shape] over the content: a hairline in [color] under dashes of [width] in
 * [dashColor], each dash as long as the stroke is wide, with gaps as long.
 */
fun Modifier.dashedBorder(width: Dp, shape: Shape, color: Color, dashColor: Color): Modifier = drawWithContent {
    drawContent()
    val strokeWidth = width.toPx()
    val outline = shape.createOutline(size, layoutDirection, this)
    drawOutline(outline, color, style = Stroke(width = 1f))
    drawOutline(outline, dashColor, style = Stroke(width = strokeWidth, pathEffect = PathEffect.dashPathEffect(floatArrayOf(strokeWidth, strokeWidth))))
}
