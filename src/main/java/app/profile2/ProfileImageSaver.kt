/*
 * Reads an image from a content Uri, scales it to the given width and height, and writes it as a
 * JPEG at the given quality to one fixed file in the app's internal files directory, all on the IO
 * dispatcher; returns that file.
 */
package app.profile2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveProfileImage(
    context: Context,
    imageUri: Uri,
    width: Int,
    height: Int,
    quality: Int = 85
): File? = withContext(Dispatchers.IO) {
    try {
        // Decode image
        val inputStream = context.contentResolver.openInputStream(imageUri)
        val originalBitmap = inputStream.use { BitmapFactory.decodeStream(it) }

        // Scale bitmap
        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true)

        // Create file
        val file = File(context.filesDir, "profile_image.jpg")
        // The name is fixed, so each call replaces the previous image.
        if (file.exists()) file.delete()

        // Save as JPEG
        file.outputStream().use { out ->
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }

        // Clean up
        originalBitmap.recycle()
        // Both bitmaps are recycled only after compression has written the file.
        scaledBitmap.recycle()

        // Notify the media scanner
        MediaScannerConnection.scanFile(
            context,
            arrayOf(file.toString()),
            null,
            null
        )

        file
    } catch (e: Exception) {
        // Any exception from decoding, scaling, writing or scanning ends here, so callers receive
        // null as the failure result.
        e.printStackTrace()
        null
    }
}
