package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** An image loaded through the app's Coil image loader, which keeps what it loads in its caches. */
@Composable
fun CacheAsyncImage(model: Any?, modifier: Modifier = Modifier, imageType: ContentScale = ContentScale.Fit) {
    AsyncImage(model = model, contentDescription = null, modifier = modifier, contentScale = imageType)
}
