/*
 * Behaves the same as TransferStateCollectorA. It hands one file to ShareDispatcher.dispatchItem
 * and wraps every FileInfo update it reports in an ItemChanged event for onEvent. onDone is
 * forwarded as given, and dispatch must run inside a coroutine.
 */
package app.transfer.sender

import app.common.util.ShareDispatcher
import app.share.FileSharer
import app.transfer.model.FileInfo
import com.zalrozo.beam.share.presentation.transferring.util.SenderReceiverEvent

class TransferStateCollectorB(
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
