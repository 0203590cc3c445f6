/*
 * Sends inserts, raw byte writes and id-only queries through the app's ContentResolver, and closes
 * each stream or cursor after use.
 */
package app.contacts

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

internal class ContentFileWriter(private val context: Context) : ContentWriter {

    override fun insertRow(uri: Uri, values: ContentValues): Uri? {
        return context.contentResolver.insert(uri, values)
    }

    override fun writeBytes(uri: Uri, bytes: ByteArray) {
        // If the provider returns no stream, nothing is written and no error is raised.
        context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) }
    }

    override fun queryIds(uri: Uri, action: (Cursor) -> Unit) {
        // Only the _id column is projected. The cursor is closed once action returns, so action
        // must not keep it.
        context.contentResolver.query(uri, arrayOf("_id"), null, null, null)?.use { action(it) }
    }
}
