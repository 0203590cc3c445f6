/*
 * Reads a string column by its name, and throws IllegalArgumentException when the cursor has no
 * column of that name.
 */
package utils

import android.database.Cursor

fun Cursor.getStringByColumn(column: String?): String? {
    return getString(getColumnIndexOrThrow(column))
}
