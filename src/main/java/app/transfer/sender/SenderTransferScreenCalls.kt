package app.transfer.sender

import androidx.navigation.NavController
import app.capability.Capability
import app.permission2.TransferringEvent
import app.share.FileSharer
import app.transfer.model.FileInfo
import com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM
import share.navigation.ShareTransferRoute
import java.io.File

// The sender's transfer screen's calls on its view model and the file sharer.

/** Opens the picture in the share's image preview. */
fun SenderTransferVM.previewImage(file: FileInfo, navController: NavController) =
    navController.navigate(ShareTransferRoute.ImagePreview(file.path))

/**
 * Opens one file of the transfer: a picture through [previewImage], an app is installed through
 * the screen's [onEvent], any other file is handed to another app.
 */
suspend fun FileSharer.openFile(file: FileInfo, previewImage: (FileInfo) -> Unit, onEvent: (TransferringEvent) -> Unit) {
    when (file.capability) {
        Capability.PICTURES -> previewImage(file)
        Capability.APPS -> onEvent(TransferringEvent.OpenFile(file))
        else -> shareFile(File(file.path))
    }
}
