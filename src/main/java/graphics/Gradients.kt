package graphics

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** A left-to-right gradient from [start] to [end], e.g. behind a category's icon. */
fun gradientBrush(start: Color, end: Color): Brush = Brush.horizontalGradient(listOf(start, end))
