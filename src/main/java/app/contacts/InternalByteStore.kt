/*
 * Saves a byte array to a new file in the app's private files directory and returns its path, or
 * null if any step throws.
 */
package app.contacts

import android.content.Context
import java.io.File
import java.io.FileOutputStream

class InternalByteStore(private val context: Context) : ByteStore {
    override suspend fun saveBytes(index: Int, bytes: ByteArray): String? =
        runCatching {
            val currentTimeMillis = System.currentTimeMillis()
            // The name is "<currentTimeMillis>_<index>", so index 3 gives ".../<millis>_3".
            val fileName = "${context.filesDir}/$currentTimeMillis" + "_" + index
            val file = File(fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            val fileOutputStream =
                FileOutputStream(file)
            fileOutputStream.use {
                it.write(bytes)
            }
            file.path
        }.getOrNull()
}
