package app.contacts

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/** Writes rows and their bytes to a content provider, and lists row ids. */
interface ContentWriter {
    fun insertRow(uri: Uri, values: ContentValues): Uri?

    fun writeBytes(uri: Uri, bytes: ByteArray)

    fun queryIds(uri: Uri, action: (Cursor) -> Unit)
}
