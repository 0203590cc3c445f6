/*
 * Loads an image through Coil from any data model, with an optional shape, size and transition.
 * Each composable first builds its request through buildImageRequest, then hands it to AsyncImage
 * or SubcomposeAsyncImage along with layout and drawing options. The painter variants give Coil
 * fixed placeholder and error painters to draw. The callbacks variant instead subcomposes the
 * content, and the caller decides what appears while the image loads or after it fails.
 * ImageLoader forwards to these functions with fewer parameters.
 */
package app.image.transform

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import coil.transition.Transition

/**
 * Coil draws the loading painter while the request runs and the error painter if it fails, so this
 * variant needs no per-state composition.
 */
@Composable
public fun loadImageWithPaintersContent(
    data: Any,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: androidx.compose.ui.graphics.ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    transformation: Transformation? = null,
    sender: Transition.Factory? = null,
    loading: Painter? = null,
    error: Painter? = null,
) {
    // The context is read during composition because ImageRequest.Builder needs it to build the
    // request.
    val context = LocalContext.current
    val request = buildImageRequest(
        context = context,
        data = data,
        transformation = transformation,
        sender = sender
    )
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = loading,
        error = error,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    )
}


/**
 * Only Success draws the image. Empty draws nothing, and Loading or Error also draws nothing when
 * its slot is null.
 */
@Composable
public fun loadImageWithCallbacksContent(
    data: Any,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: androidx.compose.ui.graphics.ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    transformation: Transformation? = null,
    sender: Transition.Factory? = null,
    onLoading: (@Composable (Painter?) -> Unit)? = null,
    onError: (@Composable (Painter?, Throwable) -> Unit)? = null
) {
    val context = LocalContext.current
    val request = buildImageRequest(
        context = context,
        data = data,
        transformation = transformation,
        sender = sender
    )
    SubcomposeAsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    ) {
        // Reading painter.state here makes this content recompose whenever the load moves from one
        // state to the next.
        when (val state = painter.state) {
            AsyncImagePainter.State.Empty -> Unit
            is AsyncImagePainter.State.Error -> onError?.invoke(state.painter, state.result.throwable)
            is AsyncImagePainter.State.Loading -> onLoading?.invoke(state.painter)
            is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
        }
    }
}

/**
 * No transformation or transition is applied, and there is no error painter; the painter argument
 * is used only as the placeholder.
 */
@Composable
public fun loadImagePainterContent(
    data: Any,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: androidx.compose.ui.graphics.ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    painter: Painter? = null
) {
    val context = LocalContext.current
    val request = buildImageRequest(
        context = context,
        data = data,
        transformation = null,
        sender = null
    )
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = painter,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    )
}



/**
 * This is a plain function with no composition, so it can build the same request outside a
 * composable. Data is nullable here, although the composables above always pass a non-null value.
 */
fun buildImageRequest(
    context: Context,
    data: Any?,
    transformation: Transformation?,
    sender: Transition.Factory?
): ImageRequest {
    // A null transformation gives an empty list, since toListenerStates drops the null shape.
    return ImageRequest.Builder(context)
        .data(data)
        .transformations(transformation?.shapeTransformation.toListenerStates())
        .transitionFactory(sender.toTransitionState())
        .apply {
            // The size is set only when the transformation gives one; otherwise the builder is
            // left untouched.
            transformation?.size?.let { size(it) }
        }
        .build()
}


/**
 * The loaders above under one name, for callers that reach them through ImageLoader. Calling
 * ImageLoader(...) itself loads with an optional error slot that receives the error painter and
 * the failure.
 */
object ImageLoader {

    /**
     * Only the error slot is exposed. onLoading stays null, so nothing is shown while loading, and
     * alignment, filterQuality and sender keep their defaults.
     */
    @Composable
    operator fun invoke(
        model: Any,
        modifier: Modifier = Modifier,
        contentDescription: String? = null,
        contentScale: ContentScale = ContentScale.Fit,
        colorFilter: ColorFilter? = null,
        transformation: Transformation? = null,
        error: (@Composable (Painter?, Throwable) -> Unit)? = null,
    ) = loadImageWithCallbacksContent(
        data = model,
        modifier = modifier,
        contentDescription = contentDescription,
        contentScale = contentScale,
        colorFilter = colorFilter,
        transformation = transformation,
        onError = error,
    )

    /**
     * This member shadows the top-level function of the same name. The fully qualified call below
     * is what reaches the top-level function instead of calling this member again.
     */
    @Composable
    fun loadImagePainterContent(
        data: Any,
        modifier: Modifier = Modifier,
        contentDescription: String? = null,
        contentScale: ContentScale = ContentScale.Fit,
        colorFilter: ColorFilter? = null,
        painter: Painter? = null,
    ) = app.image.transform.loadImagePainterContent(
        data = data,
        modifier = modifier,
        contentDescription = contentDescription,
        contentScale = contentScale,
        colorFilter = colorFilter,
        painter = painter,
    )
}
