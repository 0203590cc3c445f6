package resources

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** The app's drawables as painters, read in composition. */
object PainterResources {
    @Composable
    fun painter(@DrawableRes id: Int): Painter = painterResource(id)
}
