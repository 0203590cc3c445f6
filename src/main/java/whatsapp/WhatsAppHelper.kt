package whatsapp

import app.storage2.FileLocator
import java.io.File

/**
 * Where WhatsApp keeps its files on this phone: its folder under Android/media when that exists,
 * else the WhatsApp folder at the top of the shared storage.
 */
class WhatsAppHelper(private val directories: FileLocator) {
    fun folderName(): String = "WhatsApp"

    fun rootDir(): File {
        val media = File(directories.cacheDir, "Android/media/com.whatsapp/${folderName()}")
        return if (media.isDirectory) media else File(directories.cacheDir, folderName())
    }
}
