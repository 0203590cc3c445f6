package app.transfer.sender

import androidx.navigation.NavController
import app.permission2.TransferringEvent
import app.share.FileSharer
import app.transfer.model.FileInfo
import com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM
import share.navigation.ShareTransferRoute

// The sender's transfer screen's calls on its view model and the file sharer.

/** Opens the picture in the share's image preview. */
fun SenderTransferVM.previewImage(file: FileInfo, navController: NavController) =
    navController.navigate(ShareTransferRoute.ImagePreview(file.path))

/** Opens one file of the transfer; an app is installed through the screen's [onEvent]. */
suspend fun FileSharer.openFile(file: FileInfo, previewImage: (FileInfo) -> Unit, onEvent: (TransferringEvent) -> Unit) =
    fileopen.openFile(this, file, { onEvent(TransferringEvent.OpenFile(it)) }, previewImage)
