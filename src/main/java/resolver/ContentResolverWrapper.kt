package resolver

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import java.io.InputStream

/**
 * The ContentResolver calls the data sources make, behind an interface so they can be replaced.
 * Query results are null when the provider returns no cursor.
 */
interface ContentResolverWrapper {
    /** The result of transform on the whole cursor, which is closed afterwards. */
    fun queryTransformed(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        transform: (Cursor) -> Any?
    ): Any?

    /** The number of rows that match. */
    fun count(uri: Uri, projections: Array<String>?, selection: String?, selectionArgs: Array<String>?): Int?

    fun applyBatch(authority: String, operations: ArrayList<ContentProviderOperation>): List<ContentProviderResult>

    fun applyBatch(authority: String, operations: List<ContentProviderOperation>): List<ContentProviderResult> =
        applyBatch(authority, ArrayList(operations))

    /** transform applied to each row, in cursor order. */
    fun queryList(uri: Uri, selection: String?, projections: Array<String>?, transform: (Cursor) -> Any?): List<Any?>?

    fun queryListSorted(
        uri: Uri,
        selection: String?,
        projections: Array<String>?,
        sortOrder: String,
        transform: (Cursor) -> Any?
    ): List<Any?>?

    fun insert(uri: Uri, contentValues: ContentValues): Uri?

    fun update(uri: Uri, contentValue: ContentValues, where: String?, whereArgs: Array<String>?): Int

    fun bulkInsert(uri: Uri, list: List<ContentValues>): Int

    /** The result of transform on the opened stream, or null when none could be opened. */
    fun readStream(uri: Uri, transform: (InputStream) -> Any?): Any?

    /** An open cursor over the uri's rows, for the caller to close; null where none can be had. */
    fun querySafe(uri: Uri): Cursor?

    /** Whether a provider serves the uri's authority. */
    fun exists(uri: Uri): Boolean
}
