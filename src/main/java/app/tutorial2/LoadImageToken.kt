package app.tutorial2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.ColorFilter
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

/**
 * Loads [token] (a resource, path, uri or bitmap), tinted by [colorFilter]; [placeholder] shows while it loads.
 * Drawn through a painter, so the image can be measured by intrinsic size.
 */
@Composable
fun LoadImage(
    token: Any,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    colorFilter: ColorFilter? = null,
    clipToBounds: Boolean = true,
    placeholder: @Composable () -> Unit = {},
) {
    val painter = rememberAsyncImagePainter(token)
    Box(if (clipToBounds) modifier.clipToBounds() else modifier) {
        Image(painter, contentDescription, colorFilter = colorFilter)
        if (painter.state is AsyncImagePainter.State.Loading) placeholder()
    }
}
