package es

import android.content.ContentValues
import android.net.Uri
import app.media2.MediaCategory
import app.media2.MediaFileInfo

/**
 * Reads and updates the device's media files through the media store, one category at a time.
 */
interface MediaRepository {
    /** The files of [category], newest added first. */
    suspend fun queryFiles(category: MediaCategory): List<MediaFileInfo>

    /** Updates the rows that match [selection]; returns how many rows changed. */
    suspend fun updateFiles(
        uri: Uri,
        values: ContentValues,
        selection: String,
        selectionArgs: Array<String>?,
    ): Int

    /** Total size in bytes of the files of [category], or null when it can't be read. */
    suspend fun sumFileSizes(category: MediaCategory): Long?
}
