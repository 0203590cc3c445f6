/*
 * Sends one file through ShareDispatcher.dispatchItem. Each FileInfo update the dispatcher reports
 * becomes an ItemChanged event for onEvent, and onDone is passed through unchanged. dispatch
 * suspends, so it must be called from a coroutine.
 */
package app.transfer.sender

import app.common.util.ShareDispatcher
import app.share.FileSharer
import app.transfer.model.FileInfo
import com.zalrozo.beam.share.presentation.transferring.util.SenderReceiverEvent

class TransferStateCollectorA(
    private val fileSharer: FileSharer,
    private val fileInfo: FileInfo,
    private val onDone: (CoreNavigationAction) -> Unit,
    private val onEvent: (SenderReceiverEvent) -> Unit
) {
    suspend fun dispatch() {
        ShareDispatcher.dispatchItem(
            fileSharer = fileSharer,
            fileInfo = fileInfo,
            updateState = { dispatchState(onEvent, it) },
            onDone = onDone
        )
    }

    private fun dispatchState(
        onEvent: (SenderReceiverEvent) -> Unit,
        fileInfo: FileInfo
    ) {
        onEvent(SenderReceiverEvent.ItemChanged(fileInfo))
    }
}
