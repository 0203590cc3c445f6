package app.ui.image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/**
 * Painter for a drawable resource, for callers that hand a painter to Image or Icon.
 */
@Composable
fun rememberResourcePainter(@DrawableRes id: Int): Painter = painterResource(id = id)
