package sharing

import app.capability.Capability
import app.navigation.scope.NavScope
import app.share.FileSharer
import app.transfer.model.FileInfo
import destinations3.ImagePreviewDestination
import java.io.File

/**
 * Opens one file of a transfer: a picture in the image preview, any other file handed to another
 * app; then reports it through [onSuccess].
 */
suspend fun FileSharer.shareItem(fileInfo: FileInfo, navigate: NavScope, onSuccess: (FileInfo) -> Unit) {
    if (fileInfo.capability == Capability.PICTURES) navigate.navigateTo(ImagePreviewDestination.toRoute(fileInfo.path))
    else shareFile(File(fileInfo.path))
    onSuccess(fileInfo)
}
