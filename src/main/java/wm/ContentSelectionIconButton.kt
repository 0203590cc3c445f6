/*
 * Draws a clickable vector image at a fixed square size, 20 dp unless the caller passes another
 * size, and calls onClick on every tap.
 */
package wm

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ContentSelectionIconButton(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    contentDescription: String? = null,
    size: Dp = 20.dp,
    tint: Color? = null,
    onClick: () -> Unit,
) {
    Image(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = modifier
            .size(size)
            .clickable { onClick() },
        colorFilter = tint?.let { ColorFilter.tint(it) }
    )
}
