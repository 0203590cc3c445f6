package app.tutorial2

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** What LoadImage shows while its image loads: a spinning ring in [color], [strokeWidth] thick. */
@Composable
fun PlaceholderImage(modifier: Modifier = Modifier, color: Color, strokeWidth: Dp) {
    Box(modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = color, strokeWidth = strokeWidth)
    }
}
