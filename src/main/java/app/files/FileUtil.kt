package app.files

import com.zalrozo.migration.internal.data.model.FileAsset
import java.io.File

/** File helpers for the backup sources and the receiving side of a transfer. */
class FileUtil {

    /** The size of a file, or of everything under a folder, in bytes; 0 when it does not exist. */
    fun sizeOf(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /** Up to [length] bytes of [file] from [offset]: empty past its end, null when it can't be read. */
    fun readChunk(file: File, offset: Long, length: Int): ByteArray? = runCatching {
        java.io.RandomAccessFile(file, "r").use { raf ->
            ByteArray(minOf(length.toLong(), maxOf(0L, raf.length() - offset)).toInt()).also { raf.seek(offset); raf.readFully(it) }
        }
    }.getOrNull()

    fun toAsset(file: File): FileAsset =
        FileAsset(name = file.name, path = file.path, size = sizeOf(file))

    /** Whether [dir] already holds an entry called [name]. */
    fun hasConflict(dir: File, name: String, ignoreCase: Boolean): Boolean {
        val names = dir.list() ?: return false
        return names.any { it.equals(name, ignoreCase) }
    }

    /**
     * The first name of the form "base (n).ext", n = 1, 2, …, that no entry beside [file] has
     * yet. For example "photo.jpg" gives "photo (1).jpg" when only "photo.jpg" exists.
     */
    fun nextFreeName(file: File): String {
        val dir = file.parentFile ?: return file.name
        val base = file.nameWithoutExtension
        val ext = file.extension.let { if (it.isEmpty()) "" else ".$it" }
        var n = 1
        while (true) {
            val candidate = "$base ($n)$ext"
            if (!File(dir, candidate).exists()) return candidate
            n++
        }
    }
}
