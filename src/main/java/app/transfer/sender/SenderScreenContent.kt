/*
 * Connects the sender transfer view model and screen state to the shared sender transfer screen
 * composable. renderContent reads the current SenderReceiverState and forwards the view model's
 * file groups and event handler. It also turns image taps into navigation to an image preview
 * route.
 */
package app.transfer.sender

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ads.banner.LoadState
import app.share.FileSharer
import app.text.compose.ShowcaseScope
import com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM
import com.zalrozo.beam.share.presentation.transferring.util.SenderReceiverState
import share.navigation.ShareTransferRoute
import window.WindowSize

class SenderScreenContent(
    private val viewModel: SenderTransferVM,
    private val windowSize: WindowSize,
    private val loadState: LoadState,
    private val fileSharer: FileSharer,
    private val navController: NavController,
    private val onAction: (CoreNavigationAction) -> Unit,
    private val lazyGridState: State<SenderReceiverState>
) {
    @Composable
    fun renderContent(scope: ShowcaseScope) {
        // Reading lazyGridState.value during composition subscribes this call, so it recomposes
        // whenever the state changes.
        val showcaseState = lazyGridState.value.showcaseState
        val transferringState = lazyGridState.value

        // The click lambda is remembered with navController as its key, so recompositions reuse
        // the same instance until the controller changes.
        reuseSenderTransferScreenContent(
            showcaseState = showcaseState,
            transferringState = transferringState,
            categoryLoadState = loadState,
            windowSizeClass = windowSize.category,
            fileSharer = fileSharer,
            listOfGroupedFiles = viewModel.fileGroups,
            onTransferEvent = viewModel::onEvent,
            onImageItemClick = remember(navController) { { path: String -> sendNavigation(navController, path) } },
            onAction = onAction
        )
    }

    /**
     * Passes the tapped file path as the preview route's argument.
     */
    private fun sendNavigation(navController: NavController, path: String) {
        navController.navigate(ShareTransferRoute.ImagePreview(path))
    }
}
