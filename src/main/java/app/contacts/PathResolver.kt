/*
 * Maps a backup-relative path to a File under directoryProvider.cacheDir, choosing the layout by
 * backup type and Android version.
 */
package app.contacts

import android.os.Build
import app.importer.ChatBackupFileType
import app.storage.DirectoryProvider
import java.io.File

class PathResolver  constructor(private val directoryProvider: DirectoryProvider) :
    FileLocator {

    override fun resolve(
        relativePath: String,
        type: ChatBackupFileType
    ): File {
        return when (type) {
            ChatBackupFileType.WhatsApp -> {
                // From API 30 (R), ChatBackupFileType.WhatsApp paths gain a prefix: "Backups/a.db"
                // becomes cacheDir/Android/media/com.whatsapp/Backups/a.db.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Android 11+: resolve under WhatsApp's media directory
                    val newPath = "Android/media/com.whatsapp/${relativePath}"
                    File(directoryProvider.cacheDir, newPath)
                } else {
                    File(directoryProvider.cacheDir, relativePath)
                }
            }
            else -> {
                File(directoryProvider.cacheDir, relativePath)
            }
        }
    }
}
