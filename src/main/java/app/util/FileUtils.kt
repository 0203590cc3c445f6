/*
 * Small file helpers: deleting a file together with its ".temp" sibling, and turning a url,
 * directory and file name into an int key. The key comes from an MD5 hex string, or from plain
 * string hash codes if hashing throws.
 */
package app.util

import java.io.File
import java.security.MessageDigest

internal object FileUtils {
    fun deleteWithTemp(path: String, name: String) {
        val file = File(path, name)
        if (file.exists()) {
            file.delete()
        }
        // The sibling is the absolute path plus ".temp", e.g. /d/a.bin pairs with /d/a.bin.temp;
        // each is removed only if it exists.
        val tempFile = tempFileOf(file)
        if (tempFile.exists()) {
            tempFile.delete()
        }
    }

    fun tempFileOf(file: File): File {
        return File(file.absolutePath + ".temp")
    }

    fun hashKey(url: String, dirPath: String, fileName: String): Int {
        val inputString = url + File.separator + dirPath + File.separator + fileName
        try {
            val digest = MessageDigest.getInstance("MD5").digest(inputString.toByteArray(charset("UTF-8")))
            val hexString = StringBuilder(digest.size * 2)
            for (b in digest) {
                if (b < 16) {
                    hexString.append("0")
                }
                hexString.append(Integer.toHexString(b.toInt()))
            }
            return hexString.toString().hashCode()
        } catch (e: Exception) {
            // Any exception thrown while hashing lands here, so the method still returns a key.
            return fallbackHash(url, dirPath, fileName)
        }
    }

    /**
     * Combines the three hash codes with multiplier 31: ((h(source)*31)+h(folder))*31+h(fileName),
     * with overflow wrapping.
     */
    fun fallbackHash(source: String, folder: String, fileName: String): Int {
        var hash = source.hashCode()
        hash = 31 * hash + folder.hashCode()
        return 31 * hash + fileName.hashCode()
    }
}
