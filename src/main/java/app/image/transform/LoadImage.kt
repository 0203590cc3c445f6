package app.image.transform

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shows this image, a drawable resource id or anything the image loader accepts, as [AppImage].
 */
@Composable
fun Any?.loadImage(modifier: Modifier = Modifier, contentDescription: String? = null) =
    AppImage(this, modifier, contentDescription)
