package com.zalrozo.beam.clone.presentation.transferring.sending

import app.analytics3.AnalyticsTracker
import app.capability2.CapabilityData
import app.clone.navigation.CloneRoute
import app.core2.TransferMode2
import app.dialog.DialogFactory
import app.storage3.KeyValueStore2
import backend.BackendEventsUploader
import base.BaseViewModel
import capabilities.Capability
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.beam.clone.presentation.activity.CloneMainViewModel
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import kotlinx.coroutines.flow.Flow
import obvevio.util.Duration
import obvevio.util.Formatter2
import obvevio.util.TimeFormat
import transfer.DataSenderRepository
import transfer.TransferAction
import transfer.TransferEvent

// The sending screen's calls under the names and arguments its view model gives them.

fun <S> BaseViewModel<S>.getCurrentState(): S = currentState

/** Names the ad placement that the next ad request carries. */
fun BaseViewModel<*>.setAdPlacement(placement: String) {
    tag = placement
}

/** The route's arguments: the chosen categories, the file extensions (JSON) and how apps are counted. */
val CloneRoute.SenderTransferring.items: List<CapabilityInfo> get() = capabilityInfo
val CloneRoute.SenderTransferring.extensionsJson: String get() = filesExtensions
val CloneRoute.SenderTransferring.transferMode: APKTransferMode get() = apkTransferMode

val CapabilityInfo.sizeInBytes: Long get() = size

/** The categories the screen can show, each a fresh copy of the shared list's entry. */
fun CapabilityData.Companion.allItems(): List<CapabilityData> = capabilities.map { it.copy() }

fun CloneMainViewModel.Companion.register(storage: KeyValueStore2) = attachStorage(storage)

fun KeyValueStore2.put(key: String, value: Any?) = store(key, value)

fun AnalyticsTracker.track(event: String) = logEvent(event)

/** Sends the analytics events recorded so far. */
fun BackendEventsUploader.clear() = upload()

/** A time span as the screen shows it, e.g. "01:05 Mins". */
fun Formatter2.formatTime(time: Duration): String = formatTime(time, TimeFormat.TIME_UNIT, "0 sec")

/** The engine's events for the sending screen. */
suspend fun DataSenderRepository.events(): Flow<TransferEvent> = observeEvents()

/** The receiver has saved [capability]: the next category starts (or, with none left, the transfer ends). */
fun DataSenderRepository.dispatchCapability(capability: Capability) = onCapabilityAdded(capability)

/** The user skips [capability]: the receiver is told and the next one follows. */
suspend fun DataSenderRepository.dispatchCapabilityUpdate(capability: Capability) = skipCapability(capability)

/** Stops sending the categories under way. */
fun DataSenderRepository.stop() = clearCapabilitiesData()

/** Ends the link to the receiver. */
fun DataSenderRepository.clear() = onCleared()

suspend fun DataSenderRepository.dispatchDisconnect(action: TransferAction, mode: TransferMode2) = handleTransferAction(action, mode)

/** The reconnection's message, without a button. */
fun DialogFactory.createDismissDialog(message: String): DialogConfiguration = createMessageDialog(message)

/** The link was lost on a network change: OK leaves the transfer. */
fun DialogFactory.createTwoButtonDialog(onOk: () -> Unit): DialogConfiguration = createSecondaryDialog(onOk)

/** Whether to end the transfer: Yes runs [dismissAction] (the disconnect), Cancel [firstButtonCompletedAction]. */
fun DialogFactory.createMessageActionDialog(firstButtonCompletedAction: () -> Unit, dismissAction: () -> Unit): DialogConfiguration =
    createTwoButtonDialog(firstButtonCompletedAction, dismissAction)

/** The SMS/MMS backup notice. */
fun DialogFactory.createStartSmsMmsBackupDialog(onOk: () -> Unit): DialogConfiguration = createDismissDialog(onOk)

/** Whether to skip the category [name]: Cancel runs [onCancel], Skip [onSkip]. */
fun DialogFactory.createCapabilityDialog(name: String, onCancel: () -> Unit, onSkip: () -> Unit): DialogConfiguration =
    createMessageActionDialog(name, onCancel, onSkip)

fun BaseViewModel<*>.resetReplayCache() = clearReplay()

fun app.core.dispatch.DispatcherProvider.io(): kotlinx.coroutines.CoroutineDispatcher = getIo()

/** The categories' records that a progress event carries. */
val TransferEvent.DataInfo.items: List<app.transfer5.TransferDataModel> get() = list.filterIsInstance<app.transfer5.TransferDataModel>()
