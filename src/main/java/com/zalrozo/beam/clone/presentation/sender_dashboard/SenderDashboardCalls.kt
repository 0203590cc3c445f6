package com.zalrozo.beam.clone.presentation.sender_dashboard

import adevents.AdEvent
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.capability.Capability
import app.scanner2.ScannerHost
import app.ui.util.NavigationCommand
import base.BaseViewModel
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.DeviceSoftware
import app.core2.TransferMode2
import datasender.SenderCommand
import formatting.BytesFormatter
import interactor.CapabilityInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import transfer.DataSenderRepository
import transfer.PacketDataHolder
import transfer.TransferAction
import transfer.TransferEvent
import units.SizeUnit

// The calls of the dashboard's view model, on the classes that serve them.

internal fun <S> BaseViewModel<S>.currentState(): S = currentState

internal val <S> BaseViewModel<S>.uiState: StateFlow<S> get() = state

/** Sends the screen a navigation command. */
internal fun <S> BaseViewModel<S>.navigate(command: () -> NavigationCommand) = emitAndSendEvent(command)

internal fun <S> BaseViewModel<S>.sendNavigation(command: () -> NavigationCommand) = emitAndSendEvent(command)

/** What runs once the full-screen ad is gone (or at once where none shows). */
internal fun <S> BaseViewModel<S>.setPendingAdAction(action: () -> Unit) = setStopAction(action)

internal fun <S> BaseViewModel<S>.runPendingAdAction() = runStopAction()

/** What runs once the user confirms the selection dialog. */
internal fun <S> BaseViewModel<S>.setOnSelectionConfirmed(action: () -> Unit) = setStopAction(action)

internal fun <S> BaseViewModel<S>.setAdPlacement(placement: String) = setTag(placement)

internal fun <S> BaseViewModel<S>.adScreenName(): String = getTag().orEmpty()

/** The screen loads and shows an interstitial (commandFlow). */
internal fun <S> BaseViewModel<S>.showInterstitialAd(event: AdEvent) = startWith(AdState.LoadState(event.adTag))

/** The screen loads and shows a rewarded ad (effectFlow). */
internal fun <S> BaseViewModel<S>.showRewardedAd(event: AdEvent) = resumeWith(AdState.LoadState(event.adTag))

/** The next interstitial is loaded when one closes; nothing to load ahead here. */
internal fun ScannerHost.preload(module: AdModule) = Unit

internal fun ScannerHost.canShow(module: AdModule, type: AdType): Boolean = onBarcode(module, type)

internal fun ScannerHost.isRewardedAvailable(): Boolean = onBarcode(AdModule.CLONE, AdType.REWARDED)

/** The categories the new phone can take. */
internal fun PacketDataHolder.supportedCapabilities(): Set<Capability> = getAppInfos()

/** Whether an interrupted transfer to the new phone can be resumed. */
internal fun PacketDataHolder.hasPendingTransfer(): Boolean = isReconnectEnabled()

/** The new phone's time estimate, where it sent one. */
internal fun PacketDataHolder.pendingItems(): List<*> = getTimeEstimationDetails()

internal fun PacketDataHolder.receiverDevice(): DeviceInformation = getDeviceInformation()

internal val DeviceInformation.os: DeviceSoftware get() = software

internal val DeviceSoftware.version: String get() = osVersion

/** The new phone's reports: its free space among them. */
internal fun PacketDataHolder.packets(): Flow<Long> = getFreeDiskSpaceFlow()

/** The clone runs over the local Wi-Fi link. */
internal fun CapabilityInteractor.connectionType(): String = "LOCAL_WIFI"

internal fun BytesFormatter.format(bytes: Long, unit: SizeUnit, containsTrailingZero: Boolean, showUnit: Boolean): String =
    formatSize(bytes, unit, containsTrailingZero, containsSizeUnit = showUnit)

/** Sends the new phone a dashboard command as the engine's packet. */
internal suspend fun DataSenderRepository.send(command: SenderCommand, mode: TransferMode2) = handleTransferAction(
    when (command) {
        SenderCommand.RequestInfo -> TransferAction.Idle
        is SenderCommand.ApkMode -> TransferAction.SendAPKTransferMode(command.mode)
        is SenderCommand.StartTransfer -> TransferAction.RequestPermissionFromReceiver(command.capabilities)
        is SenderCommand.CapabilityList -> TransferAction.SendStartTransferPacketToReceiver(command.capabilities)
        SenderCommand.Disconnect -> TransferAction.Cancel
    },
    mode,
)

/** The categories the new phone refused the permissions of, each time it answers a transfer request. */
internal fun DataSenderRepository.incomingMessages(): Flow<List<Capability>> = flow {
    emitAll(observeEvents().filterIsInstance<TransferEvent.CapabilityPermissionResponse>().map { it.capabilities })
}

/** Drops the categories' data and closes the link. */
internal fun DataSenderRepository.reset() {
    clearCapabilitiesData()
    onCleared()
}

internal fun uuid.UuidHelper.randomUuid(): String = generateUuid()

internal fun app.core.dispatch.DispatcherProvider.io(): kotlinx.coroutines.CoroutineDispatcher = io

/** The permission a category needs on this phone: [forReading] for the side that sends it. */
internal fun permissionproviders.CapabilityPermissionProvider.permissionFor(capability: Capability, forReading: Boolean) =
    toPermissionType(capability, forReading)

/** The dialog telling that the new phone refused the permissions some categories need. */
internal fun dashboard.DialogProvider.rejectedPermissionsDialog(onDismiss: () -> Unit) = permissionRequiredDialog(onDismiss)

internal fun analytics.EventLogger.track(event: String) = logEvent(event)

// The dashboard events' calls (SenderDashboardEventHandler), on the view model's own.

internal val SenderDashboardEvents.FileSelected.fileId: String get() = id

internal val SenderDashboardEvents.ToggleEnabled.isEnabled: Boolean get() = enabled

internal val SenderDashboardEvents.FlagEnabled.isEnabled: Boolean get() = enabled

internal suspend fun SenderDashboardViewModel.handleCapabilityActivatedFor(capability: Capability) = handleCapabilityActivated(capability)

internal fun SenderDashboardViewModel.toggleFileSelection(fileId: String) = toggleFileSelectionById(fileId)

internal fun SenderDashboardViewModel.addExtensionsFromInput(extensions: String) = addFileExtensions(extensions)

/** The file types came back picked: they are applied to Files. */
internal fun SenderDashboardViewModel.requestFilesCapabilityFor() = applyFileSelection()

/** Rescan: the phone's categories are measured again. */
internal fun SenderDashboardViewModel.startTransferSessionFor() = loadCapabilities()

internal fun SenderDashboardViewModel.refreshSelectedCapabilitiesFor() = refreshSelectedCapabilities()

internal fun SenderDashboardViewModel.toggleAppSelectionFor(packageName: String) = toggleAppSelection(packageName)

internal fun SenderDashboardViewModel.setAllAppsSelectedFor(isChecked: Boolean) = setAllAppsSelected(isChecked)

internal fun SenderDashboardViewModel.setAllFilesSelectedFor(isChecked: Boolean) = setAllFilesSelected(isChecked)

internal fun SenderDashboardViewModel.onApkModeChanged(apkTransferMode: senderstate.ApkTransferOption) = setApkTransferMode(apkTransferMode)

/** How apps go: as a list of names (positive) or with their packages (negative). */
internal fun dashboard.DialogProvider.apkModeSelectionDialog(
    positiveAction: () -> Unit,
    negativeAction: () -> Unit,
    onDialogDismissed: () -> Unit,
) = chooseTransferMethodDialog(positiveAction, negativeAction, onDialogDismissed)

/** Hands a screen's event to the dashboard. */
fun SenderDashboardViewModel.onEvent(event: SenderDashboardEvents) {
    if (event is SenderDashboardEvents.CapabilityRequested || event is SenderDashboardEvents.CapabilityGranted) {
        dashboardEvents = event
    }
    viewModelScope.launch { handleDashboardEvent(event) }
}

// The dashboard dialogs' calls (DialogEventHandler).

internal fun apps.AppIntentLauncher.open(packageName: String, newTask: Boolean) = launch(packageName, newTask)

internal fun SenderDashboardViewModel.logEvent(event: String) = eventLogger.logEvent(event)

/** The new phone's peer left: both buttons end the link. */
internal fun SenderDashboardViewModel.disconnect() = showDisconnectFlow()

internal fun dashboard.DialogProvider.lastWhatsAppBackupDateDialog(
    backupDate: String,
    positiveAction: () -> Unit,
    negativeAction: () -> Unit,
    neutralAction: () -> Unit,
) = whatsAppBackupConfirmDialog(backupDate, positiveAction, negativeAction, neutralAction)

internal fun dashboard.DialogProvider.howToTakeWhatsAppBackupDialog(positiveAction: () -> Unit, onSettingsClicked: () -> Unit) =
    whatsAppBackupPromptDialog(positiveAction, onSettingsClicked)

/** Disconnect pressed: end the transfer (positive), stay (negative), or close the dialog. */
internal fun dashboard.DialogProvider.disconnectButtonDialog(
    positiveAction: () -> Unit,
    negativeAction: () -> Unit,
    closeAction: () -> Unit,
) = terminateTransferDialog(positiveAction, negativeAction, closeAction)

/** The new phone left. */
internal fun dashboard.DialogProvider.disconnectDialog(positiveAction: () -> Unit, negativeAction: () -> Unit) =
    disconnectionWarningDialog(positiveAction, negativeAction)
