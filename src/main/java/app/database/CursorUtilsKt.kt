/*
 * Cursor helpers that read a string or long by column name and throw IllegalArgumentException if
 * the column is absent.
 */
package app.database

import android.database.Cursor

internal fun Cursor.getStringByColumn(columnName: String): String {
    return getString(getColumnIndexOrThrow(columnName))
}

internal fun Cursor.getLongByColumn(columnName: String): Long {
    return getLong(getColumnIndexOrThrow(columnName))
}
