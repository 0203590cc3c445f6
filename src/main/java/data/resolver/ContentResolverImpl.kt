/*
 * Forwards queries, inserts, updates, batches and stream reads to the Context's ContentResolver,
 * closing each cursor or stream it opens once the caller's transform has run. Query helpers return
 * null when the resolver gives no cursor. querySafe and exists turn exceptions into null or false.
 */
package data.resolver

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import resolver.ContentResolverWrapper
import java.io.InputStream

data class ContentResolverImpl(
    private val context: Context) : ContentResolverWrapper {

    /**
     * use closes the cursor after transform returns or throws, so the transform must not keep it.
     * A null result can mean either no cursor or a null transform result.
     */
    override fun queryTransformed(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        transform: (Cursor) -> Any?
    ): Any?  =
        context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use(transform)

    /**
     * Returns the row count, or null when no cursor comes back; no sort order is needed for a
     * count.
     */
    override fun count(
        uri: Uri,
        projections: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int? = context.contentResolver.query(uri, projections, selection, selectionArgs, null)?.use { cursor -> cursor.count }


    override fun applyBatch(authority: String, operations: ArrayList<ContentProviderOperation>): List<ContentProviderResult> =
        context.contentResolver.applyBatch(authority, operations).toList()

    override fun queryList(
        uri: Uri,
        selection: String?,
        projections: Array<String>?,
        transform: (Cursor) -> Any?
    ): List<Any?>? = context.contentResolver.query(uri, projections, selection, null,null)?.use { cursor ->
        val list = mutableListOf<Any?>()

        // moveToFirst is false for an empty cursor, giving an empty list rather than null. Each
        // transform call sees the cursor on one row.
        if (cursor.moveToFirst()) {
            do {
                val item = transform(cursor)
                list.add(item)

            } while (cursor.moveToNext())
        }

        list
    }

    override fun queryListSorted(
        uri: Uri,
        selection: String?,
        projections: Array<String>?,
        sortOrder: String,
        transform: (Cursor) -> Any?
    ): List<Any?>? = (context.contentResolver.query(uri, projections, selection, null,sortOrder))?.use { cursor ->
        val list = mutableListOf<Any?>()
        if (cursor.moveToFirst()) {
            do {
                val item = transform(cursor)
                list.add(item)
            } while (cursor.moveToNext())
        }

        list
    }

    override fun insert(uri: Uri, contentValues: ContentValues): Uri?  = context.contentResolver.insert(uri, contentValues)

    override fun update(
        uri: Uri,
        contentValue: ContentValues,
        where: String?,
        whereArgs: Array<String>?
    ): Int  = context.contentResolver.update(uri, contentValue, where, whereArgs)


    override fun bulkInsert(uri: Uri, list: List<ContentValues>): Int = context.contentResolver.bulkInsert(uri, list.toTypedArray())

    override fun readStream(uri: Uri, transform: (InputStream) -> Any?): Any?  = openInputStream(uri)?.use(transform)

    /**
     * This cursor is not closed here, so the caller must close it.
     */
    override fun querySafe(uri: Uri): Cursor? = runCatching { context.contentResolver.query(uri, null, null, null, null) }.getOrNull()

    fun openInputStream(uri: Uri): InputStream? = context.contentResolver.openInputStream(uri)

    override fun exists(uri: Uri): Boolean {
        return runCatching {
            // The client is acquired only to check that a provider answers for the uri, then
            // closed at once. Any exception counts as not existing.
            val client = context.contentResolver.acquireContentProviderClient(uri)
            client?.close()
            client != null
        }.getOrDefault(false)
    }



}
