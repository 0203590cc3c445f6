/*
 * Moves one WhatsApp chat file into the WhatsApp root. The destination directory is derived from
 * the chat's path, and both it and the final target are checked to lie under the root. The file is
 * copied with overwrite, and the source is deleted only once a copied path comes back.
 */
package app.backup4

import app.model3.WhatsAppFile
import app.storage2.FileStore
import java.io.File
import conflict.ConflictPolicy
import whatsapp.WhatsAppHelper

class WhatsAppChatCopier(
    private val fileManager: FileStore, private val whatsAppHelper: WhatsAppHelper
) : ChatCopier {
    override suspend fun copyChat(file: File, chat: WhatsAppFile): String {
        val destinationDirPath = resolveDestinationDir(chat.path)
        if (!destinationDirPath.exists()) {
            destinationDirPath.mkdirs()
        }
        // The target path is created as a directory named after the chat before the copy is made.
        val destinationFilePath = requireInsideRoot(File(destinationDirPath, chat.name))
        if (!destinationFilePath.exists()) {
            destinationFilePath.mkdirs()
        }
        val copiedFile = fileManager.copyFile(
            file,
            destinationFilePath,
            ConflictPolicy.OVERRIDE
        )
        // The source is deleted only after the copy result is checked, so a null result keeps it and
        // then throws.
        val copiedPath = copiedFile?.path ?: error("whatsapp chat destination file is null ${describeFile(destinationFilePath)}")
        file.delete()
        return copiedPath
    }

    private fun describeFile(file: File): String {
        return " isFileExist = ${file.exists()} path $file"
    }

    private fun resolveDestinationDir(path: String): File {
        // With folder name "WhatsApp", path "a/WhatsApp/Media/x.db" becomes "a/WhatsApp/Media" and
        // then "Media", giving root/Media; if the folder name is absent, the whole parent path is
        // kept.
        val filePath = path.substringBeforeLast("/")
        return requireInsideRoot(
            File(
                whatsAppHelper.rootDir(), filePath.substringAfterLast("${whatsAppHelper.folderName()}/")
            )
        )
    }

    private fun requireInsideRoot(target: File): File {
        // Canonical paths resolve ".." and symbolic links, and File.startsWith compares whole path
        // components, so "root2" does not count as inside "root".
        val root = File(whatsAppHelper.rootDir().toString()).canonicalFile
        val resolved = target.canonicalFile
        if (resolved != root && !resolved.startsWith(root)) {
            error("whatsapp chat destination is outside the whatsapp root ${describeFile(target)}")
        }
        // The target is returned as given, not in its canonical form.
        return target
    }
}
