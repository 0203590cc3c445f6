package fileopen

import app.capability.Capability
import app.share.FileSharer
import app.transfer.model.FileInfo
import java.io.File

/**
 * Opens one file of a transfer: a picture through [previewImage], an app through [installApp],
 * any other file handed to another app.
 */
suspend fun openFile(fileSharer: FileSharer, file: FileInfo, installApp: (FileInfo) -> Unit, previewImage: (FileInfo) -> Unit) {
    when (file.capability) {
        Capability.PICTURES -> previewImage(file)
        Capability.APPS -> installApp(file)
        else -> fileSharer.shareFile(File(file.path))
    }
}
