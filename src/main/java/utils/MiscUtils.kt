/*
 * Helpers for the documents directory path, JSON through a new Gson on each call, dp-to-pixel
 * rounding and list splitting.
 */
package utils

import android.content.Context
import android.os.Environment

import com.google.gson.Gson

fun Context.getDocumentsDirPath() = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath

fun Any?.toJson(): String = Gson().toJson(this)

fun toJson(list: List<*>): String = Gson().toJson(list)

fun dpToPx(dp: Int, context: Context): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.625 gives
    // 26.75 and then 27.
    return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

fun <T> chunk(size: Int, list: List<T>): List<List<T>> {
    // A list of 10 with size 3 gives pieces of 3, 3, 3 and 1. A list shorter than size makes
    // chunked fail, and the list is then returned whole.
    val chunkSize = list.size / size
    return try {
        list.chunked(chunkSize)
    } catch (e: Exception) {
        listOf(list)
    }
}
