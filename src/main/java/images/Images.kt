package images

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.SubcomposeAsyncImage

/** An image loaded by Coil from a URL or a drawable id, with optional slots while loading and on failure. */
@Composable
fun RemoteImage(
    modifier: Modifier = Modifier,
    model: Any? = null,
    imageUrl: Any? = model,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    loading: (@Composable () -> Unit)? = null,
    error: (@Composable (Throwable?) -> Unit)? = null,
) {
    SubcomposeAsyncImage(
        model = imageUrl,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        loading = loading?.let { slot -> { slot() } },
        error = error?.let { slot -> { slot(it.result.throwable) } },
    )
}

/** An image from the app's drawables. */
@Composable
fun LocalImage(drawableRes: Int, modifier: Modifier = Modifier, contentDescription: String? = null) =
    Image(painterResource(drawableRes), contentDescription, modifier)
