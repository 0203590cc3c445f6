package app.cursor

import android.database.Cursor

/** The row's text in the named column; null where the column is missing or holds null. */
fun Cursor.string(column: String): String? = getColumnIndex(column).takeIf { it >= 0 }?.let { getString(it) }
