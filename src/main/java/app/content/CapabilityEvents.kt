package app.content

import android.net.Uri
import app.media.model.MediaExifDetails

/** Reads a media file's camera details (ContentReader). */
interface CapabilityEvents {
    suspend fun loadContent(uri: Uri): MediaExifDetails?
}
