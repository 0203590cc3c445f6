/*
 * Reads an image's pixel dimensions from a content Uri without decoding its pixels.
 */
package app.util2

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri

fun Uri.getImageSize(context: Context): Pair<Int, Int>? {
    val options = BitmapFactory.Options().apply {
        // Only the header is parsed, so decodeStream returns no bitmap but fills outWidth and
        // outHeight.
        inJustDecodeBounds = true
    }
    val inputStream = context.contentResolver.openInputStream(this) ?: return null
    inputStream.use {
        BitmapFactory.decodeStream(it, null, options)
    }
    // Non-positive bounds mean the stream held no decodable image, so null is returned.
    return if (options.outWidth > 0 && options.outHeight > 0) {
        Pair(options.outWidth, options.outHeight)
    } else {
        null
    }
}
