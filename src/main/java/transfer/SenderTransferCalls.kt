package transfer

import app.core2.TransferMode2
import app.transfer5.ConnectionState
import app.transfer5.Payload
import app.transfer5.TransferDataModel
import category.toCategory
import com.aomta.data.migration.api.model.APKTransferMode
import connection.ConnectionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// The sender's transfer screens' calls on the engine's sending side.

/** The engine's events as a sender's transfer screen reads them. */
fun DataSenderRepository.eventsFlow(): Flow<SenderEvent> = flow {
    observeEvents().collect { event ->
        when (event) {
            is TransferEvent.WinBackupHashes -> {
                emit(SenderEvent.WinBackupHashes(event.hashes))
                // The files the receiver already holds: the screen drops them and sends the rest.
                if (event.hashes.isNotEmpty()) emit(SenderEvent.ItemsUpdated(event.hashes))
            }
            is TransferEvent.TransferEnd -> emit(SenderEvent.TransferEnd)
            is TransferEvent.Disconnect -> emit(SenderEvent.Disconnect)
            is TransferEvent.Reconnection -> emit(SenderEvent.ConnectionChanged(event.reconnectionState.toConnectionEvent()))
            is TransferEvent.DataInfo -> {
                val items = event.list.filterIsInstance<TransferDataModel>()
                emit(SenderEvent.Progress(items))
                emit(SenderEvent.ProgressPercent(items.percentDone()))
            }
            else -> Unit
        }
    }
}

/** Starts sending the request's files, kind by kind. */
suspend fun DataSenderRepository.sendData(request: TransferRequest, mode: APKTransferMode) {
    when (request) {
        is TransferRequest.Send -> startTransfer(
            TransferState.ShareState(
                shareMode = request.connectionType,
                filesByCapability = request.data.mapKeys { (type, _) -> toCategory(type) },
            ),
            mode,
        )
    }
}

/** Stops sending the capabilities under way. */
fun DataSenderRepository.stopSending() = clearCapabilitiesData()

/** Sends [command] to the receiver over [connectionType]. */
suspend fun DataSenderRepository.sendCommand(command: SenderCommand, connectionType: TransferMode2) {
    when (command) {
        SenderCommand.StopSession -> handleTransferAction(TransferAction.Cancel, connectionType)
    }
}

/** Ends the link to the receiver. */
fun DataSenderRepository.disconnect() = onCleared()

private fun ConnectionState.toConnectionEvent(): ConnectionEvent = when (this) {
    is ConnectionState.Connected -> ConnectionEvent.AccountNone
    is ConnectionState.ConnectedWithDifferentNetwork -> ConnectionEvent.AccountFound
    is ConnectionState.IpAddressChanged -> ConnectionEvent.IpAddressChanged
    is ConnectionState.NoNetworkConnected -> ConnectionEvent.NoNetworkConnected
    is ConnectionState.Reconnecting -> ConnectionEvent.Reconnecting
}

/** The share of the items' file bytes sent so far, in percent (0 while nothing is to be sent). */
private fun List<TransferDataModel>.percentDone(): Int {
    val files = flatMap { (it.payload as? Payload.Bytes)?.data.orEmpty() }
    val total = files.sumOf { it.size }
    if (total <= 0L) return 0
    val sent = files.sumOf { (it.progress.coerceIn(0f, 1f) * it.size).toLong() }
    return (sent * 100 / total).toInt()
}
