/*
 * Two composables load any data Coil accepts through a crossfading ImageRequest. While the request
 * is loading they show the content slot, which is a placeholder by default, and they tint the
 * result when a colour is given. The second adds a switch to turn the fade off and uses a thinner
 * default placeholder stroke.
 */
package app.tutorial2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.theme2.AppColors
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

/**
 * A null tintColor leaves the loaded image's colours untouched.
 */
@Composable
fun LoadImage(
    modifier: Modifier = Modifier,
    data: Any,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    tintColor: Color? = null,
    content: @Composable () -> Unit = {
        PlaceholderImage(
            modifier = Modifier.fillMaxSize(),
            color = Color(AppColors.color02.toULong()),
            strokeWidth = 4.dp
        )
    }
) {
    // No error slot is passed, so only the loading state is customised here.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(data)
            .crossfade(true)
            .build(),
        contentDescription = contentDescription,
        modifier = modifier,
        loading = { content() },
        contentScale = contentScale,
        colorFilter = tintColor?.let { color -> ColorFilter.tint(color) }
    )
}

@Composable
fun LoadImage(
    modifier: Modifier = Modifier,
    data: Any,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    tintColor: Color? = null,
    useFadeIn: Boolean = false,
    content: @Composable () -> Unit = {
        PlaceholderImage(
            modifier = Modifier.fillMaxSize(),
            color = Color(AppColors.color02.toULong()),
            strokeWidth = 2.dp,
        )
    }
) {
    // Later builder calls override earlier ones, so the crossfade(true) below takes effect only
    // when useFadeIn is true.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(data)
            .crossfade(true)
            .apply {
                // crossfade(false) is called only when useFadeIn is false; with true the builder goes
                // without that call.
                if (!useFadeIn) {
                    crossfade(false)
                }
            }
            .build(),
        contentDescription = contentDescription,
        modifier = modifier,
        loading = { content() },
        contentScale = contentScale,
        colorFilter = tintColor?.let { color -> ColorFilter.tint(color) }
    )
}
