package com.zalrozo.beam.share.presentation.transferring.sender

import app.capability.Capability
import app.content.selection.SessionStore
import app.core2.ContentType
import app.core2.TransferMode2
import app.storage3.KeyValueStore2
import app.transfer.model.FileInfo
import app.transfer5.Payload
import app.transfer5.TransferDataModel
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.beam.share.presentation.activity.BravoTixViewModel
import com.zalrozo.beam.share.presentation.activity.BravoTixViewModel.Companion.markSharePerformed
import content.Content
import datasender.ProgressContent
import datasender.TransferState
import datasender.UploadItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mapper.ContentMapper
import remote.RemoteStorageRepository
import transfer.DataSenderRepository
import transfer.TransferAction
import transfer.TransferEvent
import transfer.TransferRequest
import transfer.sendData

// The share sender's transfer screen's calls on the sending engine and the share's session.

/** The engine's events as the sender's transfer screen follows them. */
fun DataSenderRepository.getUploadingState(): Flow<TransferState> = flow {
    observeEvents().collect { event ->
        when (event) {
            is TransferEvent.WinBackupHashes -> emit(TransferState.Connected(event.hashes))
            // The receiver's answer to the kinds asked: those it still lacks permission for (none: send).
            is TransferEvent.CapabilityPermissionResponse -> emit(TransferState.Connected(event.capabilities.map { it.key }))
            is TransferEvent.DataInfo -> emit(TransferState.Progress(event.list.filterIsInstance<TransferDataModel>().map { it.toUploadItem() }))
            is TransferEvent.Reconnection -> emit(TransferState.Reconnection(event.reconnectionState))
            is TransferEvent.TransferEnd -> emit(TransferState.TransferEnd)
            is TransferEvent.Disconnect -> emit(TransferState.Disconnect(event.disconnectionType))
            else -> Unit
        }
    }
}

private fun TransferDataModel.toUploadItem() = UploadItem(
    content = (payload as? Payload.Bytes)?.let { ProgressContent.Files(it.data) } ?: ProgressContent.None,
    transferredBytes = current,
)

/** Sends [action] to the receiver over [mode]; the picked kinds go as the request for the receiver's permission to take them. */
suspend fun DataSenderRepository.sendAction(action: TransferAction, mode: TransferMode2) = handleTransferAction(
    if (action is TransferAction.CapabilitySet) TransferAction.RequestPermissionFromReceiver(action.capabilities.toList()) else action, mode)

/** Starts sending the request's files, kind by kind. */
suspend fun DataSenderRepository.sendPackets(request: TransferRequest, mode: APKTransferMode) = sendData(request, mode)

/** Stops sending the kinds under way. */
fun DataSenderRepository.stopTransfer() = clearCapabilitiesData()

/** Ends the link to the receiver. */
fun DataSenderRepository.disconnect() = onCleared()

/** The picked contents of each kind as the transfer's files, kind by kind (kinds with nothing picked left out). */
fun ContentMapper.groupByType(selection: Map<ContentType, List<Content>>): Map<ContentType, List<FileInfo>> =
    selection.mapValues { (_, items) -> filterList(items.filter { it.selected }.map { it.dataContent }) }
        .filterValues { it.isNotEmpty() }

/** The kinds of content the receiver is asked to take. */
fun ContentMapper.toContentList(types: List<ContentType>): Set<Capability> = types.map { toContentType(it) }.toSet()

/** Forgets the share's picked files. */
fun SessionStore.clear() = clearSession()

/** Bytes of a remote share went to the relay: they leave that much less of its space. */
fun RemoteStorageRepository.addUploadedBytes(bytes: Long) = update((getAvailableSpace() - bytes).coerceAtLeast(0L))

/** Marks the share as performed. */
fun BravoTixViewModel.Companion.incrementActionCounter(storage: KeyValueStore2) = storage.markSharePerformed()
