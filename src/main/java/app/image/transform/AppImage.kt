package app.image.transform

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.SubcomposeAsyncImage

/**
 * Shows an image from a drawable resource id (an Int) or from anything the image loader accepts
 * (a path, a Uri, a File, a URL). [loading] and [error] are drawn in place of a loaded image
 * while it loads or when it fails; a non-null [onClick] makes the image clickable.
 */
@Composable
fun AppImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    loading: (@Composable () -> Unit)? = null,
    error: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    val imageModifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier
    if (model is Int) {
        Image(
            painter = painterResource(model),
            contentDescription = contentDescription,
            modifier = imageModifier,
            contentScale = contentScale,
            colorFilter = colorFilter
        )
    } else {
        SubcomposeAsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = imageModifier,
            loading = loading?.let { slot -> { slot() } },
            error = error?.let { slot -> { slot() } },
            contentScale = contentScale,
            colorFilter = colorFilter
        )
    }
}
