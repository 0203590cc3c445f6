/*
 * Reads EXIF metadata from a content URI on the IO dispatcher and maps it into MediaExifDetails
 * through ExifMapper.
 */
package app.content

import android.content.Context
import android.net.Uri
import app.imageutil.ExifMapper
import app.media.model.MediaExifDetails
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentReader (
    private val context: Context
) : CapabilityEvents {

    override suspend fun loadContent(uri: Uri): MediaExifDetails? {
        return withContext(Dispatchers.IO) {
            // Any exception while opening or parsing yields null, as does a null stream; use
            // closes the stream after mapping.
            runCatching {
                val inputStream = context.contentResolver.openInputStream(uri)
                inputStream?.use { stream ->
                    val exifAdapter = ExifInterface(stream)
                    with(ExifMapper) { exifAdapter.buildExifInfo() }
                }
            }.getOrNull()
        }
    }
}
