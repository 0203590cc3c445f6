package app.image.transform

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.util.toColor
import v9.a0_2
import v9.v
import v9.x_2

/**
 * The request carries the optional transformation and sender, while the loading and error painters
 * go straight to the call below.
 */
@Composable
public fun loadImageWithPaintersContent(
    data: Any,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    alignment: x2.e_2 = x2.e_2.a.e(),
    contentScale: androidx.compose.ui.layout.ContentScale = androidx.compose.ui.layout.ContentScale.a.e(),
    colorFilter: androidx.compose.ui.graphics.ColorFilter? = null,
    filterQuality: Int = g3.f_2.B8.b(),
    transformation: Transformation? = null,
    sender: FileBytesSender? = null,
    loading: j3.c_2? = null,
    error: j3.c_2? = null,
) {
    val context = LocalContext.current
    val request = buildImageRequest(
        context = context,
        data = data,
        transformation = transformation,
        sender = sender
    )
    v.a(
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


@Composable
public fun loadImageWithCallbacksContent(
    data: Any,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    alignment: x2.e_2 = x2.e_2.a.e(),
    contentScale: androidx.compose.ui.layout.ContentScale = androidx.compose.ui.layout.ContentScale.a.e(),
    colorFilter: androidx.compose.ui.graphics.ColorFilter? = null,
    filterQuality: Int = g3.f_2.B8.b(),
    transformation: Transformation? = null,
    sender: FileBytesSender? = null,
    onLoading: (@Composable (j3.c_2?) -> Unit)? = null,
    onError: (@Composable (j3.c_2?, Throwable) -> Unit)? = null
) {
    val context = LocalContext.current
    val request = buildImageRequest(
        context = context,
        data = data,
        transformation = transformation,
        sender = sender
    )
    x_2.b(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    ) {
        // The a_2 state draws nothing, and a null onLoading or onError leaves its state blank. d_2
        // is handed to a0_2.f with this scope.
        when (val state = q().B()) {
            v9.f_2.b_2.a_2 -> Unit
            is v9.f_2.b_2.b_3 -> onError?.invoke(state.a(), state.d().c())
            is v9.f_2.b_2.c_2 -> onLoading?.invoke(state.a())
            is v9.f_2.b_2.d_2 -> a0_2.f(this)
        }
    }
}

/**
 * There is no transformation or sender here, and painter is passed only as the placeholder, with
 * no error painter.
 */
@Composable
public fun loadImagePainterContent(
    data: Any,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    alignment: x2.e_2 = x2.e_2.a.e(),
    contentScale: androidx.compose.ui.layout.ContentScale = androidx.compose.ui.layout.ContentScale.a.e(),
    colorFilter: androidx.compose.ui.graphics.ColorFilter? = null,
    filterQuality: Int = g3.f_2.B8.b(),
    painter: j3.c_2? = null
) {
    val context = LocalContext.current
    val request = buildImageRequest(
        context = context,
        data = data,
        transformation = null,
        sender = null
    )
    v.a(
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



fun buildImageRequest(
    context: Context,
    data: Any?,
    transformation: Transformation?,
    sender: FileBytesSender?
): ea.h_2 {
    // A null transformation gives s an empty list, since toListenerStates drops the null shape.
    return ea.h_2.a_2(context)
        .e(data)
        .s(transformation?.shape().toListenerStates())
        .t(sender.toTransitionState())
        .apply {
            // The border color is set only when both the transformation and its borderColor are
            // non-null; otherwise the builder is left untouched.
            transformation?.borderColor()?.let { borderColor ->
                n(borderColor.toInt().toColor())
            }
        }
        .b()
}


/**
 * The loaders above under one name, for callers that reach them through ImageLoader. Calling
 * ImageLoader(...) itself loads with an optional error slot that receives the error painter and
 * the failure.
 */
object ImageLoader {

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
