package borders

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** A [width] border along [shape], shading from [startColor] to [endColor]. */
fun Modifier.gradientBorder(width: Dp, shape: Shape, startColor: Color, endColor: Color): Modifier =
    border(width, Brush.linearGradient(listOf(startColor, endColor)), shape)
