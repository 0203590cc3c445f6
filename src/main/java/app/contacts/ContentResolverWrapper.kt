/*
 * Passes contact reads, inserts and batch writes straight to the app's ContentResolver. The query
 * and file methods hand each cursor or descriptor to a callback and close it when the callback
 * returns.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import app.os.OsVersionChecker
import java.io.InputStream

internal class ContentResolverWrapper(
    private val context: Context,
    private val osVersionChecker: OsVersionChecker
) : ContactsResolver {

    /**
     * Locks on this wrapper, so concurrent inserts through the same instance run one at a time;
     * inserts made by other means are not serialized.
     */
    @Synchronized
    override fun insertRow(uri: Uri, data: ContentValues): Uri? {
        return context.contentResolver.insert(uri, data)
    }

    /**
     * Provider errors from the batch, such as OperationApplicationException, propagate to the
     * caller.
     */
    override fun applyBatch(authority: String, data: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        return context.contentResolver.applyBatch(authority, data)
    }

    override fun queryCursor(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, operation: (Cursor) -> Unit) {
        // No sort order is passed, and a null cursor means operation is never called.
        context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
            operation(cursor)
        }
    }

    override fun queryWithProjection(uri: Uri, projection: Array<String>, operation: (Cursor) -> Unit) {
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            operation(cursor)
        }
    }

    override fun openAssetFile(uri: Uri, mode: String, operation: (AssetFileDescriptor) -> Unit) {
        context.contentResolver.openAssetFileDescriptor(uri, mode)?.use { afd ->
            operation(afd)
        }
    }

    override fun openInputStream(uri: Uri): InputStream? {
        // Unlike the other readers, this returns the stream open, and the caller must close it.
        return context.contentResolver.openInputStream(uri)
    }
}
