package app.tutorial2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

/**
 * Loads [model] (a uri, a path or a drawable id); where loading fails, [error] draws in its place,
 * given the model and the failure.
 */
@Composable
fun LoadImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    error: (@Composable (Any?, Throwable) -> Any?)? = null,
) {
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(model).crossfade(true).build(),
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
        error = error?.let { draw -> { state -> draw(model, state.result.throwable) } },
    )
}
