package app.dialog2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.components.share.ShareAppBar
import app.permission2.TransferringState
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM
import mediamodel.MediaSortedItem

/** The transfer screen's bar: its title, and its back arrow for the screen's first action (Done or Disconnect). */
@Composable
fun AppTopBar(
    modifier: Modifier = Modifier,
    title: String,
    onFirstAction: () -> Unit,
) {
    ShareAppBar(modifier = modifier, title = title, onBackPress = onFirstAction)
}

/** The transfer has ended. */
fun TransferringState.isCompleted(): Boolean = isCompleted

/** Work is under way that the screen waits for (a disconnect, an ad loading). */
fun TransferringState.showProgressDialog(): Boolean = progress

/** The received files show with the native ad. */
fun TransferringState.showNativeAd(): Boolean = showNativeAdView

/** The window's category. */
fun WindowSize.category(): WindowCategory = category

/** The files received so far, by type. */
val ReceiverTransferVM.mediaList: List<MediaSortedItem> get() = receivedFileGroups

/** Where the navigation leads. */
val NavigationCommand.Navigate.route: Any get() = requireNotNull(destination)
