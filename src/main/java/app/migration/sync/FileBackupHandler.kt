/*
 * Moves one chat backup file into the backup directory and keeps the folder layout it had at its
 * source. The relative folder starts at the type's marker folder in pathAtSource. The target
 * directory comes from backupDirectory and is created if missing. The file is copied there under
 * its own name, and the source is then removed.
 */
package app.migration.sync

import app.contacts.FileLocator
import app.files.ConflictPolicy
import app.importer.ChatBackupFile
import app.importer.ChatBackupFileType
import app.storage2.FileStore
import java.io.File

private class FileBackupHandler(
    private val backupDirectory: FileLocator,
    private val fileManager: app.storage2.FileStore,
) : BackupHandler<ChatBackupFile, String?> {

    override suspend fun run(item: ChatBackupFile): String? {
        return moveToBackup(item)
    }

    /**
     * Returns the backup copy's path, or null if any step throws. The source file is deleted only
     * after the copy call returns a file.
     */
    private suspend fun moveToBackup(chatBackupFile: ChatBackupFile): String? {
        try {
            val file = File(chatBackupFile.path)
            // Each backup type has its own marker folder. Only the part of pathAtSource from the
            // marker's last occurrence onward is kept.
            val startPath =
                if (chatBackupFile.type == ChatBackupFileType.WhatsApp) "WhatsApp/" else "LINE_Backup/"
            // If the marker is absent, lastIndexOf gives -1, substring throws, and the method
            // returns null. Example with marker M/: /data/M/Media/a.jpg gives M/Media/a.jpg, and
            // the next line cuts that to M/Media/.
            val relativePathAtSource = chatBackupFile.pathAtSource.substring(
                chatBackupFile.pathAtSource.lastIndexOf(startPath)
            )
            val path = relativePathAtSource.substring(0, relativePathAtSource.lastIndexOf("/") + 1)
            val targetDirectory = backupDirectory.resolve(path, chatBackupFile.type).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            // The name substring starts at the last '/' and so keeps the slash, as in /a.jpg. A
            // path with no slash throws, and the method returns null.
            val targetFile = fileManager.copyFile(
                file,
                File(
                    targetDirectory,
                    chatBackupFile.path.substring(
                        startIndex = chatBackupFile.path.lastIndexOf('/'),
                        endIndex = chatBackupFile.path.length
                    )
                ),
                ConflictPolicy.RENAME
            )
            if (targetFile != null) {
                file.delete()
            }
            return targetFile?.path
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }
}
