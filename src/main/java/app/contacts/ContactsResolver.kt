package app.contacts

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import java.io.InputStream

/** The content resolver calls the contacts, calendar and message readers and writers make. */
interface ContactsResolver {
    fun insertRow(uri: Uri, data: ContentValues): Uri?

    fun applyBatch(authority: String, data: ArrayList<ContentProviderOperation>): Array<ContentProviderResult>

    fun queryCursor(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, operation: (Cursor) -> Unit)

    fun queryWithProjection(uri: Uri, projection: Array<String>, operation: (Cursor) -> Unit)

    fun openAssetFile(uri: Uri, mode: String, operation: (AssetFileDescriptor) -> Unit)

    fun openInputStream(uri: Uri): InputStream?
}
