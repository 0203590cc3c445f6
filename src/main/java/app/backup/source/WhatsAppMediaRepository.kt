/*
 * Locates the WhatsApp media folder under the directory provider's cacheDir and reports its files,
 * its total size and the modification time of its message store database. Every query resolves the
 * folder again through getWhatsAppPath, so no state is kept between calls. isSupported only checks
 * that the com.whatsapp package is installed, not that the folder exists.
 */
package app.backup.source

import app.contracts.CachedSuspendFetcher
import app.device.AppInstallChecker
import app.files.FileUtil
import app.storage2.FileLocator
import com.zalrozo.migration.internal.data.model.FileAsset
import java.io.File

internal class WhatsAppMediaRepository(
    val directoryProvider: FileLocator,
    val appInstallChecker: AppInstallChecker,
    val fileUtil: FileUtil,
) : WhatsAppRepository, CachedSuspendFetcher {

    /**
     * Walks the folder recursively and returns one FileAsset per regular file; directories are
     * skipped, and a missing root gives an empty list.
     */
    override suspend fun fetchAll(): List<FileAsset> {
        val defaultPath = getWhatsAppPath()
        val defaultFile = File(defaultPath)
        return defaultFile
            .walkTopDown()
            .filter(::isExistingFile)
            .map(::toFileAsset)
            .toList()
    }


    override suspend fun findMsgStoreTimestamp(): Long? {
        val defaultPath = getWhatsAppPath()
        val defaultFile = File(defaultPath)
        // Takes the first Databases entry whose name contains "msgstore.db", so
        // "msgstore.db.crypt" also matches; a zero lastModified, which means unknown or missing,
        // becomes null.
        return File(defaultFile, "/Databases")
            .takeIf { it.exists() && it.isDirectory }
            ?.listFiles()
            ?.firstOrNull { file: File -> file.name.contains("msgstore.db") }?.lastModified()
            ?.takeIf { it > 0L }
    }

    override suspend fun getWhatsAppSize(): Long {
        val defaultPath = getWhatsAppPath()
        val defaultFile = File(defaultPath)
        return fileUtil.sizeOf(defaultFile)
    }

    override val isSupported: Boolean get() = isWhatsAppInstalled()

    companion object {
        private fun isExistingFile(file: File): Boolean {
            return file.isFile && file.exists()
        }

        private fun toFileAsset(file: File): FileAsset {
            return FileAsset(
                name = file.name,
                path = file.path,
                size = file.length()
            )
        }
    }

    fun isWhatsAppInstalled(): Boolean {
        return appInstallChecker.isInstalled("com.whatsapp")
    }


    suspend fun getWhatsAppPath(): String {
        val versionPath = "/Android/media/com.whatsapp/WhatsApp"
        val dataDir = directoryProvider.cacheDir
        val path = File(dataDir, versionPath)
        val defaultPath = "${dataDir.absolutePath}/WhatsApp"
        // With cacheDir "/c", "/c/Android/media/com.whatsapp/WhatsApp" is used if it is a
        // directory; otherwise "/c/WhatsApp" is returned without checking that it exists.
        return if (path.isDirectory) {
            path.absolutePath
        } else {
            defaultPath
        }
    }


}
