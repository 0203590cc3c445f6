package app.contacts

import app.importer.ChatBackupFileType
import java.io.File

/** Where a received backup file of the given kind is written, from the path it had on the sender. */
interface FileLocator {
    fun resolve(relativePath: String, type: ChatBackupFileType): File
}
