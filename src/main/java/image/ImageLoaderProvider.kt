package image

import android.content.Context
import coil.ImageLoader

/** Holds the app's single Coil image loader, built on first use. */
class ImageLoaderProvider(private val context: Context) {

    private val loader by lazy { ImageLoader.Builder(context).crossfade(true).build() }

    fun imageLoader(): ImageLoader = loader
}
