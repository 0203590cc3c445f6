/*
 * Draws a tappable icon cell at least 100dp wide, with a horizontal gradient from transparent to
 * the red_opt_10 color behind a centered icon. The icon is tinted red unless the caller passes a
 * tint, and a tap anywhere on the cell calls onClick.
 */
package app.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources3.ColorValueResources

@Composable
fun ActionIcon(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icon: Painter,
    backgroundColor: Brush = Brush.horizontalGradient(
        listOf(
            Color.Transparent,
            colorResource(id = ColorValueResources.red_opt_10),
        )
    ),
    contentDescription: String? = null,
    tint: Color = colorResource(id = ColorValueResources.red)
) {
    // Background and clickable come before padding, so the painted and tappable area includes the
    // 15dp end inset, while the icon centers in the space left of it.
    Box(
        modifier = modifier
            .widthIn(min = 100.dp)
            .background(brush = backgroundColor)
            .clickable { onClick() }
            .padding(end = 15.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = icon,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}
