package database

import android.database.Cursor

/** The current row's text in [column]; the column must exist and hold a value. */
fun Cursor.stringOf(column: String): String = getString(getColumnIndexOrThrow(column))

/** The current row's text in [column], or null when the column is missing or empty. */
fun Cursor.nullableStringOf(column: String): String? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let(::getString)

/** The current row's number in [column]; the column must exist. */
fun Cursor.longOf(column: String): Long = getLong(getColumnIndexOrThrow(column))

/** The current row's number in [column]; the column must exist. */
fun Cursor.intOf(column: String): Int = getInt(getColumnIndexOrThrow(column))
