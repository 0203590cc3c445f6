/*
 * Runs the sender side of a device-to-device clone screen: it keeps a UI state of capabilities
 * (data categories), file types and apps, lets the user select them, checks permissions, and sends
 * commands to the receiving device through DataSenderRepository. The init block keeps only the
 * capabilities the packet holder supports, then starts collectors for dashboard summaries, packet
 * data, incoming rejection lists and transfer events; each Loaded summary refreshes sizes, free
 * space and whether transfer is enabled. File types are edited in a separate snapshot list
 * (selectedFiles) and copied into the state only by applyFileSelection. A transfer flows from
 * refreshSelectedCapabilities, which sends the APK mode and StartTransfer, to an empty rejection
 * list, which calls startTransferIfReady. That call may show a rewarded ad before
 * trackAndStartTransfer sends the capability list and, when sending is set, navigates to the
 * transfer screen.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import addextension.AddExtensionState
import addextension.ExtensionValidationError
import adevents.AdEvent
import ads.AdRepository
import adtypes.AdPlacement
import app.ads2.AdType
import analytics.EventLogger
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.DefaultLifecycleObserver as f_2
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import capabilities.Capability
import capabilityitems.CapabilityItem
import capabilityitems.FileTypeItem
import priretor.AvailableSpaceState
import priretor.SenderDashboard
import priretor.SenderDashboardState
import com.zalrozo.beam.clone.presentation.sender_dashboard.add_extension.AddExtensionUiAction
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode
import com.aomta.data.migration.api.model.APKTransferMode
import dashboard.DialogProvider
import dashboard.SelectionDialogType
import dashboard.toApkTransferMode
import datasender.DataSenderRepository
import transfer.PacketDataHolder
import transfer.TransferEvent
import datasender.SenderCommand
import destinations.CloneDestination
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import featureflags.isStartTransferAdEnabled
import formatting.BytesFormatter
import androidx.compose.ui.text.toLowerCase
import interactors.CapabilityInteractor
import json.JsonParser
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.util.NavigationCommand
import androidx.compose.ui.text.intl.Locale as TextLocale
import permissionproviders.CapabilityPermissionProvider
import permissions.PermissionManager
import senderstate.ApkTransferOption
import senderstate.SenderDashboardUiState
import showcase.ShowCaseChecker
import storage.KeyValueStorage
import strings.StringResource
import system.AppIntentLauncher
import system.OsVersionChecker
import theme.DefaultTextColor
import theme.WarningRedColor
import timeestimation.TimeEstimationRepository
import timeestimation.TimeEstimationRequest
import transferinfo.CapabilityTransferItem
import transferitems.AppItem
import transfermapping.toTransferType
import transfersession.TransferSessionRepository
import units.SizeUnit
import uuid.UuidHelper
import validation.InputValidator
import validation.ValidationRule
import java.util.Locale
import java.util.regex.Pattern

/**
 * The UI state lives in BaseViewModel; every change here goes through updateUiState or updateState
 * as a copy of the current SenderDashboardUiState, and reads use currentState() or uiState.value.
 */
class SenderDashboardViewModel(
    private val dispatcher: DispatcherProvider,
    private val senderDashboard: SenderDashboard,
    private val permissionManager: PermissionManager,
    private val dataSenderRepo: DataSenderRepository,
    private val packetDataHolder: PacketDataHolder,
    val dialogProvider: DialogProvider,
    val eventLogger: EventLogger,
    private val transferSessionRepository: TransferSessionRepository,
    private val uuidHelper: UuidHelper,
    private val osVersionChecker: OsVersionChecker,
    private val jsonParser: JsonParser,
    private val bytesFormatter: BytesFormatter,
    private val appIntentLauncher: AppIntentLauncher,
    private val capabilityInteractor: CapabilityInteractor,
    private val capabilityPermissionProvider: CapabilityPermissionProvider,
    private val timeEstimationRepo: TimeEstimationRepository,
    private val adRepository: AdRepository,
    val showCaseChecker: ShowCaseChecker,
    private val experiments: Experiments,
    private val storage: KeyValueStorage,
    private val stringResource: StringResource,
    private val inputValidator: InputValidator,
) : BaseViewModel<SenderDashboardUiState>(), f_2 {

    /**
     * Written only through setSending; trackAndStartTransfer reads it to choose between navigating
     * to the transfer screen and keeping the loading indicator on.
     */
    private var sending = false
    /**
     * Set to true on both paths of startTransferIfReady, right before trackAndStartTransfer; this
     * class never sets it back to false. Read through isTransferReady.
     */
    private var transferReady = false
    /**
     * Set to true by requestTransferInfo.
     */
    private var transferring = false

    // Editable copy of the file types, shared with the UI state
    private val selectedFiles: SnapshotStateList<FileTypeItem> = mutableStateListOf()

    /**
     * Must be declared after selectedFiles: property initialisers run in declaration order, and
     * editableFiles takes that very list object, so the UI sees snapshot edits without a state
     * copy. showIntro is asked of showCaseChecker once, at construction. The "--" placeholders
     * match the text buildAvailableSpaceState gives when space is unknown.
     */
    private val initialUiState = SenderDashboardUiState(
        false,
        false,
        emptyList(),
        "--",
        "--",
        "--",
        DefaultTextColor,
        false,
        availableSpaceIcon = null,
        showIntro = showCaseChecker.shouldShow("PrireTorScreenIntro"),
        apps = emptyList(),
        apkTransferMode = ApkTransferOption.NONE,
        allAppsSelected = false,
        hasPendingTransfer = false,
        files = FileTypeItem.defaults(),
        editableFiles = selectedFiles,
    )

    /**
     * Copy of the app list taken when the APPS capability is opened in handleCapabilityActivated.
     */
    private var selectedApps: List<AppItem> = emptyList()
    /**
     * Filled only by refreshSelectedCapabilities; until then StartTransfer, the analytics event
     * and capabilityInfos all see an empty list.
     */
    private var selectedCapabilities: List<Capability> = emptyList()

    /**
     * Holds the last event passed to emitDashboardEvent; only this class can replace it.
     */
    var senderDashboardEvents: SenderDashboardEvent = SenderDashboardEvent.None
        private set

    /** The last category event the screen sent: sent again once the permissions it asked for are granted. */
    var dashboardEvents: SenderDashboardEvents = SenderDashboardEvents.NONE
        internal set

    /**
     * Fixed local clone mode; every dataSenderRepo.send call converts it with toTransferType.
     */
    private val transferMode: TransferMode = TransferMode.Local(LocalTransferMode.Clone)

    /**
     * Property initialisers above this block have already run, but nameValidationState, declared
     * below, has not yet been set; nothing called from here reads it.
     */
    init {
        eventLogger.logScreen("SenderDashboard(PrireTor)")
        // Keeps CapabilityItem.all() entries whose capability the packet holder supports, ordered
        // by enum ordinal; e.g. support for SMS and CONTACTS gives just those two items, in the
        // order their constants are declared.
        val supportedCapabilities = CapabilityItem.all()
            .filter { packetDataHolder.supportedCapabilities().contains(it.capability) }
            .sortedBy { it.capability.ordinal }
        // hasPendingTransfer is read once here; observePacketData refreshes it on every packet
        // afterwards.
        updateUiState {
            copy(capabilities = supportedCapabilities, hasPendingTransfer = packetDataHolder.hasPendingTransfer())
        }
        // Triggers senderDashboard.load on the io dispatcher; its Loaded states reach the UI
        // through the collector started by observeSenderDashboard.
        loadCapabilities()
        observeSenderDashboard()
        observePacketData()
        observeIncomingMessages()
        loadTimeEstimation()
        observeTransferEvents()
    }

    private val nameValidationState = MutableStateFlow(AddExtensionState())
    val extensionNameState: StateFlow<AddExtensionState> = nameValidationState.asStateFlow()

    /**
     * The action is stored with setPendingAdAction before any check. An INTERSTITIAL is preloaded
     * first, then shown if canShow allows; a REWARDED type shows a rewarded ad. When canShow is
     * false, runPendingAdAction runs the stored action at once.
     */
    private fun showAdAndRun(adType: AdType, action: () -> Unit) {
        if (adType == AdType.INTERSTITIAL) {
            adRepository.preload(AdPlacement.CLONE)
        }
        setPendingAdAction(action)
        if (adRepository.canShow(AdPlacement.CLONE, adType)) {
            when (adType) {
                AdType.REWARDED -> showRewardedAd(AdEvent.Show(adScreenName()))
                AdType.INTERSTITIAL -> showInterstitialAd(AdEvent.Show(adScreenName()))
                AdType.BANNER, AdType.NATIVE -> Unit
            }
            return
        }
        runPendingAdAction()
    }

    /**
     * The action run after the disconnect interstitial in showDisconnectFlow.
     */
    private fun navigateHome() {
        viewModelScope.launch {
            sendNavigation { NavigationCommand.Navigate(CloneDestination.Home) }
        }
    }

    /**
     * Reached when storage permission is granted or when the receiver returns an empty rejection
     * list. With the start-transfer-ad experiment on and a rewarded ad available, the start waits
     * on showAdOrRun; otherwise it starts directly. Both paths set transferReady before
     * trackAndStartTransfer.
     */
    private fun startTransferIfReady() {
        viewModelScope.launch(dispatcher.io()) {
            updateUiState { copy(isLoading = true) }
            if (experiments.isStartTransferAdEnabled() && adRepository.isRewardedAvailable()) {
                setAdPlacement("cl_snd_strt_tr_ad")
                showAdOrRun {
                    transferReady = true
                    trackAndStartTransfer()
                }
            } else {
                transferReady = true
                trackAndStartTransfer()
            }
        }
    }

    /**
     * Called by trackAndStartTransfer when sending is true, and by onTransferRequested. Capability
     * infos are fetched before the navigate block, so the lambda only maps data: each info becomes
     * a CapabilityTransferItem with its count and size. The selected extensions are serialised
     * with jsonParser as a list of strings; e.g. selected pdf and jpg give a list of those two
     * names.
     */
    private fun navigateToTransfer() {
        val capabilityInfos: List<CapabilityInfo> = senderDashboard.capabilityInfos(selectedCapabilities)
        updateUiState { copy(isLoading = false) }
        navigate {
            val transferItems = capabilityInfos.map { info ->
                CapabilityTransferItem(info.capability, info.count, info.size)
            }
            val apkTransferMode: APKTransferMode = currentState().apkTransferMode.toApkTransferMode()
            val fileExtensions = jsonParser.toJson(
                getSelectedFileNames(),
                JsonParser.Type.ListOf(String::class.java),
            )
            NavigationCommand.Replace(CloneDestination.Transfer(transferItems, fileExtensions, apkTransferMode))
        }
    }

    fun applyFileSelection() {
        // This copy must come first: getSelectedFileNames reads currentState().files, not the
        // editable list.
        updateUiState { copy(files = selectedFiles.toList()) }
        // On io, FILES becomes selected only if at least one file type is; e.g. unchecking every
        // type deselects FILES in both the state and senderDashboard. When FILES is not a
        // supported capability, the coroutine stops after the files copy and nothing else changes.
        viewModelScope.launch(dispatcher.io()) {
            val fileNames = getSelectedFileNames()
            val updatedCapabilities = currentState().capabilities.toMutableStateList()
            val filesIndex = updatedCapabilities.indexOfFirst { it.capability == Capability.FILES }
            if (filesIndex == -1) return@launch
            updatedCapabilities[filesIndex] =
                updatedCapabilities[filesIndex].copy(isSelected = fileNames.isNotEmpty())
            if (fileNames.isNotEmpty()) {
                senderDashboard.selectFiles(fileNames)
            } else {
                senderDashboard.deselect(Capability.FILES)
            }
            // The state update is switched to the main dispatcher, while the senderDashboard calls
            // above stay on io.
            withContext(dispatcher.main) {
                updateUiState {
                    copy(
                        capabilities = updatedCapabilities,
                        isTransferEnabled = updatedCapabilities.any { it.isSelected },
                    )
                }
            }
        }
    }

    /**
     * Does nothing while the packet holder still has pending items. Each estimate the repository
     * emits overwrites estimatedTime; updateCapabilities also writes estimatedTime from summaries,
     * so whichever arrives last is shown.
     */
    fun loadTimeEstimation() {
        viewModelScope.launch {
            if (packetDataHolder.pendingItems().isNotEmpty()) return@launch
            val request = TimeEstimationRequest(
                "Android",
                packetDataHolder.receiverDevice().os.version,
                capabilityInteractor.connectionType(),
            )
            timeEstimationRepo.estimate(request).collect { estimatedTime ->
                updateUiState { copy(estimatedTime = estimatedTime) }
            }
        }
    }

    /**
     * Maps a space state to (text colour, text, optional icon). Insufficient gives
     * WarningRedColor, the formatted byte count and the red warning icon. Sufficient gives the
     * default colour, the formatted count and no icon. Any other state gives the default colour
     * and "--".
     */
    fun buildAvailableSpaceState(targetAvailableSpaceState: AvailableSpaceState): Triple<Color, String, Int?> {
        if (targetAvailableSpaceState is AvailableSpaceState.Insufficient) {
            return Triple(
                WarningRedColor,
                bytesFormatter.format(targetAvailableSpaceState.bytes, SizeUnit.BYTES, true, showUnit = true),
                cloneui.R.drawable.ic_warning_red,
            )
        }
        if (targetAvailableSpaceState is AvailableSpaceState.Sufficient) {
            return Triple(
                DefaultTextColor,
                bytesFormatter.format(targetAvailableSpaceState.bytes, SizeUnit.BYTES, true, showUnit = true),
                null,
            )
        }
        return Triple(DefaultTextColor, "--", null)
    }

    fun setAllFilesSelected(isSelected: Boolean) {
        // The snapshot list is cleared and refilled, not replaced, so the editableFiles reference
        // in the state stays the same object. The applied files are set to the same values.
        val updatedList = selectedFiles.map { it.copy(isSelected = isSelected) }
        selectedFiles.clear()
        selectedFiles.addAll(updatedList)
        updateUiState { copy(files = updatedList) }
    }

    override fun onAdDismissed() {
        // Loading is cleared before the base class handles the dismissal.
        updateUiState { copy(isLoading = false) }
        super.onAdDismissed()
    }

    /**
     * A blank name, e.g. "   ", gives EMPTY. Otherwise the trimmed name is checked against
     * VALID_EXTENSION, and null means it passed.
     */
    fun validateExtensionName(name: String): ExtensionValidationError? {
        if (name.isBlank()) {
            return ExtensionValidationError.EMPTY
        }
        if (!inputValidator.isValid(name.trim(), ValidationRule.VALID_EXTENSION)) {
            return ExtensionValidationError.INVALID
        }
        return null
    }

    fun updateExtensionName(name: String) {
        // Input longer than 256 characters is ignored entirely, so the state keeps its previous
        // text.
        if (name.length <= 256) {
            val validationResult = validateExtensionName(name.trim())
            val firstInvalidCharacter = firstInvalidCharacter(name.trim())
            nameValidationState.update { oldState ->
                val validationError = validateExtensionName(name.trim())
                // A message is built only when the validator returns INVALID and the pattern finds
                // an offending character; e.g. if "a#b" is rejected, the message is formatted with
                // '#'. The untrimmed text is kept as typed.
                val errorMessage = if (firstInvalidCharacter != null && validationResult == ExtensionValidationError.INVALID) {
                    stringResource.getString(cloneui.R.string.incorrect_format, firstInvalidCharacter.toString())
                } else {
                    null
                }
                oldState.copy(
                    text = name,
                    errorMessage = errorMessage,
                    validationError = validationError,
                )
            }
        }
    }

    /**
     * The base function and the property both resolve to the same prebuilt initialUiState.
     */
    override fun initialState(): SenderDashboardUiState = initialUiState

    override val initialState: SenderDashboardUiState get() = initialState()

    /**
     * An unknown package name is ignored. allAppsSelected is recomputed after the flip. The APPS
     * capability is not changed here; toggleAppsCapability does that.
     */
    fun toggleAppSelection(packageName: String) {
        val apps = currentState().apps.toMutableList()
        val appIndex = apps.indexOfFirst { it.packageName == packageName }
        if (appIndex == -1) return

        val app = apps[appIndex]
        apps[appIndex] = app.copy(isSelected = !app.isSelected)

        val allSelected = apps.all { it.isSelected }

        updateUiState { copy(apps = apps, allAppsSelected = allSelected) }
    }

    /**
     * Allows only ASCII letters, digits, dot, comma and space, and returns the first other
     * character: "pdf;doc" gives ';', while "pdf, doc" gives null. The pattern is compiled on
     * every call.
     */
    fun firstInvalidCharacter(name: String): Char? {
        val pattern = Pattern.compile("[^a-zA-Z0-9., ]")
        val matcher = pattern.matcher(name)
        if (matcher.find()) {
            return matcher.group()[0]
        }
        return null
    }

    override fun onAdLoading() {
        updateUiState { copy(isLoading = true) }
    }

    /**
     * Sends RequestInfo first, then asks senderDashboard to prepare the currently selected
     * capabilities and applied file extensions.
     */
    suspend fun requestTransferInfo() {
        transferring = true
        dataSenderRepo.send(SenderCommand.RequestInfo, transferMode.toTransferType())
        senderDashboard.prepare(getSelectedCapabilities(), getSelectedFileNames())
    }

    /**
     * SETTINGS and one storage permission are always included; the others depend on the
     * capabilities passed in. E.g. [CONTACTS, FILES] on a device that supports manage-storage
     * gives [READ_CONTACT, SETTINGS, MANAGE_STORAGE], in that order.
     */
    fun getRequiredPermissions(capabilities: List<Capability>): List<PermissionType> {
        return buildList {
            if (capabilities.contains(Capability.CONTACTS)) add(PermissionType.READ_CONTACT)
            if (capabilities.contains(Capability.CALENDERS)) add(PermissionType.READ_CALENDAR)
            if (capabilities.contains(Capability.SMS)) add(PermissionType.READ_SMS_MMS)
            add(PermissionType.SETTINGS)
            if (capabilities.contains(Capability.CALL_LOGS)) add(PermissionType.READ_CALL_LOGS)
            add(if (osVersionChecker.supportsManageStorage()) PermissionType.MANAGE_STORAGE else PermissionType.READ_STORAGE)
        }
    }

    fun onStoragePermissionChanged(granted: Boolean) {
        // A denial does nothing; only a grant goes on to start the transfer.
        if (!granted) return
        startTransferIfReady()
    }

    fun getSelectedAppPackages(): List<String> =
        currentState().apps.mapNotNull { if (it.isSelected) it.packageName else null }

    /**
     * The editable copy is rebuilt from the applied files on every entry, so unapplied edits from
     * a previous visit are discarded. Saved extensions are added unselected, and only when their
     * lower-case form does not match an existing extension's lower-case form.
     */
    suspend fun handleCapabilityActivated(capability: Capability) {
        // With the permission granted, only FILES and APPS open a screen; every other capability
        // does nothing here.
        val permissionType = capabilityPermissionProvider.permissionFor(capability, true)
        if (permissionManager.isGranted(permissionType)) {
            when (capability) {
                Capability.FILES -> {
                    // Navigation is requested before the editable list is rebuilt; the rebuild
                    // finishes within this same call.
                    navigate { NavigationCommand.Navigate(CloneDestination.FileSelection) }
                    selectedFiles.clear()
                    selectedFiles.addAll(currentState().files.toList())
                    val existingExtensions = selectedFiles.map { it.extension.toLowerCase(TextLocale.current) }.toSet()
                    // E.g. applied files containing "pdf" and a stored list ["PDF", "xyz"] add
                    // only "xyz", unselected and with a new random id.
                    val savedExtensions = storage.get(
                        "add_new_extension_name_key",
                        emptyList<String>(),
                        KeyValueStorage.ValueType.ListOf(String::class.java),
                    ).filter { !existingExtensions.contains(it.toLowerCase(TextLocale.current)) }
                    selectedFiles.addAll(
                        savedExtensions.map {
                            FileTypeItem(
                                uuidHelper.randomUuid(),
                                commonui.R.drawable.ic_files,
                                isSelected = false,
                                extension = it.toLowerCase(TextLocale.current),
                            )
                        }
                    )
                }
                Capability.APPS -> {
                    // The apps hint is hidden once the apps screen has been opened.
                    updateUiState { copy(showAppsHint = false) }
                    selectedApps = currentState().apps
                    navigate { NavigationCommand.Navigate(CloneDestination.AppSelection) }
                }
                else -> Unit
            }
        } else {
            // The permission screen opens for the capability's permission; nothing is selected.
            handleMissingPermission(permissionType)
        }
    }

    fun getSelectedCapabilities(): List<Capability> =
        currentState().capabilities.mapNotNull { if (it.isSelected) it.capability else null }

    /**
     * Reads the applied files in the state, not the editable copy, so unapplied edits are not
     * included.
     */
    fun getSelectedFileNames(): List<String> =
        currentState().files.mapNotNull { if (it.isSelected) it.extension else null }

    /**
     * Same pending-action pattern as showAdAndRun, but it checks only whether a rewarded ad is
     * available, with no placement check.
     */
    fun showAdOrRun(action: () -> Unit) {
        setPendingAdAction(action)
        if (adRepository.isRewardedAvailable()) {
            showRewardedAd(AdEvent.Show(adScreenName()))
            return
        }
        runPendingAdAction()
    }

    fun refreshSelectedCapabilities() {
        viewModelScope.launch {
            // toSet().toList() drops duplicates and keeps first-seen order. sendTransferRequest
            // then launches its own coroutine, so this one returns without waiting for the sends.
            selectedCapabilities = currentState().capabilities
                .filter { it.isSelected }
                .map { it.capability }
                .toSet()
                .toList()
            sendTransferRequest()
        }
    }

    fun loadCapabilities() {
        viewModelScope.launch(dispatcher.io()) {
            senderDashboard.load()
        }
    }

    /**
     * Confirm runs the duplicate check and adds the names; TextChanged revalidates the typed text.
     */
    fun handleAddExtensionAction(uiAction: AddExtensionUiAction) {
        when (uiAction) {
            is AddExtensionUiAction.Confirm -> confirmAddExtension()
            is AddExtensionUiAction.TextChanged -> updateExtensionName(uiAction.text)
        }
    }

    /**
     * The event parameter joins capability keys with joinToString's default ", ", so two
     * capabilities with keys k1 and k2 give "k1, k2". The APK mode and selected packages are
     * stored in the session before CapabilityList is sent.
     */
    fun trackAndStartTransfer() {
        viewModelScope.launch(dispatcher.io()) {
            eventLogger.trackEvent(
                "start_data_transfer",
                mapOf("capabilities_to_transfer" to selectedCapabilities.joinToString(transform = { it.key })),
            )
            transferSessionRepository.setApkTransferMode(currentState().apkTransferMode.toApkTransferMode())
            transferSessionRepository.setSelectedApps(getSelectedAppPackages())
            val capabilityInfos = senderDashboard.capabilityInfos(selectedCapabilities)
            dataSenderRepo.send(SenderCommand.CapabilityList(capabilityInfos), transferMode.toTransferType())
            // Without the sending flag, the screen keeps showing loading instead of navigating.
            if (sending) {
                navigateToTransfer()
            } else {
                updateUiState { copy(isLoading = true) }
            }
        }
    }

    /**
     * The requested list holds just the missing permission. The others come from every supported
     * capability, not just the selected ones, minus that permission; e.g. a missing READ_SMS_MMS
     * with CONTACTS supported gives others [READ_CONTACT, SETTINGS, storage].
     */
    fun handleMissingPermission(permissionType: PermissionType) {
        sendNavigation {
            val requestedPermissions = listOf(permissionType)
            val otherPermissions = getRequiredPermissions(uiState.value.capabilities.map { it.capability })
                .filter { it != permissionType }
            NavigationCommand.Navigate(CloneDestination.Permissions(requestedPermissions, otherPermissions))
        }
    }

    /**
     * Only stores the dialog type in the state; the screen reacts to it.
     */
    fun showSelectionDialog(selectionDialogType: SelectionDialogType) {
        viewModelScope.launch {
            updateUiState { copy(selectionDialogType = selectionDialogType) }
        }
    }

    /**
     * Splits on commas, trims each part and drops empty ones, keeping case: " pdf, ,DOC ," gives
     * ["pdf", "DOC"].
     */
    fun parseExtensionList(input: String): List<String> {
        return input.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * Loading is set, then ApkMode is sent before StartTransfer, in sequence within one coroutine.
     */
    fun sendTransferRequest() {
        viewModelScope.launch {
            updateUiState { copy(isLoading = true) }
            dataSenderRepo.send(
                SenderCommand.ApkMode(currentState().apkTransferMode.toApkTransferMode()),
                transferMode.toTransferType(),
            )
            dataSenderRepo.send(SenderCommand.StartTransfer(selectedCapabilities), transferMode.toTransferType())
        }
    }

    /**
     * Logs the event and sends Disconnect, then waits 200 ms; only after that are the repository
     * reset and the home screen opened.
     */
    fun disconnectDataSender() {
        viewModelScope.launch {
            eventLogger.logEvent("clone_sender_manual_discon")
            dataSenderRepo.send(SenderCommand.Disconnect, transferMode.toTransferType())
            delay(200L)
            dataSenderRepo.reset()
            sendNavigation { NavigationCommand.Navigate(CloneDestination.Home) }
        }
    }

    fun observePacketData() {
        viewModelScope.launch(dispatcher.io()) {
            // Each packet only re-reads hasPendingTransfer; the packet content itself is not used.
            packetDataHolder.packets().collect {
                updateUiState { copy(hasPendingTransfer = packetDataHolder.hasPendingTransfer()) }
            }
        }
    }

    /**
     * allAppsSelected follows isSelected, except that with an empty app list all { } is true, so
     * passing false still gives true.
     */
    fun setAllAppsSelected(isSelected: Boolean) {
        val updatedApps = currentState().apps.map { it.copy(isSelected = isSelected) }
        updateUiState {
            copy(apps = updatedApps, allAppsSelected = updatedApps.all { it.isSelected })
        }
    }

    fun observeIncomingMessages() {
        viewModelScope.launch(dispatcher.io()) {
            // Each emission is treated as the list of capabilities the receiver rejected.
            dataSenderRepo.incomingMessages().collect { rejectedCapabilities ->
                handleRejectedPermissionCapabilities(rejectedCapabilities)
            }
        }
    }

    fun observeSenderDashboard() {
        viewModelScope.launch(dispatcher.io()) {
            // Only Loaded states are handled; any other state is ignored.
            senderDashboard.states().collect { state ->
                if (state is SenderDashboardState.Loaded) {
                    updateCapabilities(state)
                }
            }
        }
    }

    /**
     * Does nothing while the dialog state holds a validation error.
     */
    fun confirmAddExtension() {
        val state = extensionNameState.value
        if (state.validationError != null) return

        // Names on both sides are compared after trimming, dropping a leading dot and lower-casing
        // with Locale.ROOT. With "pdf" present, the input ".PDF, txt" gives duplicates [".PDF"];
        // the message lists ".PDF" and nothing is added, not even "txt".
        val existingExtensions = selectedFiles
            .map { it.extension }
            .map { it.trim().removePrefix(".").lowercase(Locale.ROOT) }
        val (duplicates, _) = parseExtensionList(state.text.trim()).partition {
            existingExtensions.contains(it.trim().removePrefix(".").lowercase(Locale.ROOT))
        }
        val duplicateText = duplicates.joinToString(", ")
        if (duplicates.isNotEmpty()) {
            sendNavigation {
                NavigationCommand.ShowMessage(
                    stringResource.getString(cloneui.R.string.extension_already_exists, duplicateText)
                )
            }
            return
        }
        // With no duplicates, the dialog closes and the trimmed text goes through
        // emitDashboardEvent, which leads to addFileExtensions.
        updateUiState { copy(showAddExtensionDialog = false) }
        emitDashboardEvent(SenderDashboardEvent.ExtensionsAdded(state.text.trim()))
    }

    /**
     * Only the state changes here; the receiver learns the mode through toggleAppsCapability or
     * sendTransferRequest.
     */
    fun setApkTransferMode(apkTransferMode: ApkTransferOption) {
        updateUiState { copy(apkTransferMode = apkTransferMode) }
    }

    fun toggleAppsCapability() {
        // APPS becomes selected exactly when at least one app is. E.g. one checked app out of five
        // selects APPS, and none checked deselects it. Returns early when APPS is not supported.
        viewModelScope.launch(dispatcher.io()) {
            val appsIndex = currentState().capabilities.indexOfFirst { it.capability == Capability.APPS }
            if (appsIndex == -1) return@launch

            val updatedCapabilities = currentState().capabilities.toMutableList()
            val apps = currentState().apps
            val appsCapability = updatedCapabilities[appsIndex]
            updatedCapabilities[appsIndex] = appsCapability.copy(isSelected = apps.any { it.isSelected })
            updateUiState {
                copy(
                    capabilities = updatedCapabilities,
                    isTransferEnabled = updatedCapabilities.any { it.isSelected },
                )
            }
            // After the state update, the app list and the APK mode are handed to senderDashboard,
            // and the mode is sent to the receiver.
            senderDashboard.selectApps(currentState().apkTransferMode.toApkTransferMode(), apps)
            dataSenderRepo.send(
                SenderCommand.ApkMode(currentState().apkTransferMode.toApkTransferMode()),
                transferMode.toTransferType(),
            )
        }
    }

    /**
     * Returns when the capability is not in the list. Deselecting also clears its files or apps
     * sub-selection; selecting first checks its permission.
     */
    suspend fun handleCapabilityToggle(capability: Capability) {
        val capabilityIndex = currentState().capabilities.indexOfFirst { it.capability == capability }
        if (capabilityIndex == -1) return

        val updatedCapabilities = currentState().capabilities.toMutableList()
        val currentCapability = updatedCapabilities[capabilityIndex]

        if (currentCapability.isSelected) {
            updatedCapabilities[capabilityIndex] = currentCapability.copy(isSelected = false)
            updateUiState { copy(capabilities = updatedCapabilities) }
            senderDashboard.deselect(capability)
            when (capability) {
                Capability.FILES -> {
                    val updatedFiles = currentState().files.map { it.copy(isSelected = false) }
                    updateUiState { copy(files = updatedFiles) }
                }
                Capability.APPS -> {
                    val updatedApps = currentState().apps.map { it.copy(isSelected = false) }
                    updateUiState { copy(apps = updatedApps, allAppsSelected = false) }
                }
                else -> Unit
            }
        } else {
            // Without the permission, nothing is selected and the permission screen opens.
            val permissionType = capabilityPermissionProvider.permissionFor(currentCapability.capability, true)

            if (!permissionManager.isGranted(permissionType)) {
                handleMissingPermission(permissionType)
            } else {
                updatedCapabilities[capabilityIndex] = currentCapability.copy(isSelected = true)
                when (capability) {
                    Capability.FILES -> {
                        // Every file type is selected; select then runs after the state update, so
                        // getSelectedFileNames returns all extensions.
                        senderDashboard.selectFiles(currentState().files.map { it.extension })
                        val updatedFiles = currentState().files.map { it.copy(isSelected = true) }
                        updateUiState { copy(capabilities = updatedCapabilities, files = updatedFiles) }
                        senderDashboard.select(capability, getSelectedFileNames())
                    }
                    Capability.APPS -> {
                        val updatedApps = currentState().apps.map { it.copy(isSelected = true) }
                        updateUiState {
                            copy(capabilities = updatedCapabilities, apps = updatedApps, allAppsSelected = true)
                        }
                        senderDashboard.select(capability, getSelectedFileNames())
                    }
                    Capability.WHATSAPP -> {
                        // Selection is applied once the backup date dialog is confirmed
                        setOnSelectionConfirmed {
                            updateUiState {
                                copy(
                                    capabilities = updatedCapabilities,
                                    isTransferEnabled = updatedCapabilities.any { it.isSelected },
                                )
                            }
                            viewModelScope.launch {
                                senderDashboard.select(capability, getSelectedFileNames())
                            }
                        }
                        showSelectionDialog(SelectionDialogType.LAST_WHATSAPP_BACKUP_DATE)
                    }
                    else -> {
                        updateUiState { copy(capabilities = updatedCapabilities) }
                        senderDashboard.select(capability, getSelectedFileNames())
                    }
                }
            }
        }
        // Recomputed from the state as it stands; e.g. in the dialog path above, the pending
        // capability does not count yet.
        updateUiState { copy(isTransferEnabled = capabilities.any { it.isSelected }) }
    }

    /**
     * An empty list means nothing was rejected and the start goes ahead. Otherwise loading ends
     * and a dialog is shown; its callback removes it from the state.
     */
    suspend fun handleRejectedPermissionCapabilities(rejectedPermissionCapabilities: List<Capability>) {
        if (rejectedPermissionCapabilities.isEmpty()) {
            startTransferIfReady()
        } else {
            val dialogConfiguration: DialogConfiguration = dialogProvider.rejectedPermissionsDialog {
                updateUiState { copy(dialogConfiguration = null) }
            }
            updateUiState { copy(isLoading = false, dialogConfiguration = dialogConfiguration) }
        }
    }

    /**
     * The repository is reset before the interstitial; going home is the ad's action.
     */
    fun showDisconnectFlow() {
        dataSenderRepo.reset()
        setAdPlacement("cl_snd_cp_sl_ds_occ_ad")
        showAdAndRun(AdType.INTERSTITIAL) {
            navigateHome()
        }
    }

    /**
     * The event is stored at once; only ExtensionsAdded triggers further work, run inside a
     * viewModelScope coroutine.
     */
    fun emitDashboardEvent(senderDashboardEvents: SenderDashboardEvent) {
        this.senderDashboardEvents = senderDashboardEvents
        viewModelScope.launch {
            if (senderDashboardEvents is SenderDashboardEvent.ExtensionsAdded) {
                addFileExtensions(senderDashboardEvents.text)
            }
        }
    }

    /**
     * New types are added to the editable copy already selected. The parsed names are stored
     * as typed; they are lower-cased again when they are read back.
     */
    fun addFileExtensions(extension: String) {
        // Uses the same comma parsing as the duplicate check in confirmAddExtension.
        val extensions = parseExtensionList(extension)
        selectedFiles.addAll(
            extensions.map {
                FileTypeItem(
                    uuidHelper.randomUuid(),
                    commonui.R.drawable.ic_files,
                    isSelected = true,
                    extension = it.toLowerCase(TextLocale.current),
                )
            }
        )
        val savedExtensions = storage.get(
            "add_new_extension_name_key",
            emptyList<String>(),
            KeyValueStorage.ValueType.ListOf(String::class.java),
        )
        // distinct() is case-sensitive: stored ["pdf"] plus new ["PDF"] keeps both entries, and
        // handleCapabilityActivated's lower-case filter later hides the duplicate.
        storage.put(
            "add_new_extension_name_key",
            (savedExtensions + extensions).distinct(),
            KeyValueStorage.ValueType.ListOf(String::class.java),
        )
    }

    /**
     * Flips only the editable copy; the applied files change when applyFileSelection runs. An
     * unknown id is ignored.
     */
    fun toggleFileSelectionById(id: String) {
        val fileIndex = selectedFiles.indexOfFirst { it.id == id }
        if (fileIndex == -1) return
        selectedFiles[fileIndex] = selectedFiles[fileIndex].copy(isSelected = !selectedFiles[fileIndex].isSelected)
    }

    /**
     * Each capability's description is its size text from the summary, looked up by capability
     * key, or "" when missing. Transfer is disabled while space is Insufficient, whatever is
     * selected.
     */
    fun updateCapabilities(state: SenderDashboardState.Loaded) {
        val updatedCapabilities = currentState().capabilities.map { item ->
            val description = state.summary.sizes[item.capability.key] ?: ""
            item.copy(description = description)
        }
        val (color, availableSpace, icon) = buildAvailableSpaceState(state.summary.availableSpace)
        updateUiState {
            val estimatedTime = state.summary.estimatedTime
            val totalSize = state.summary.totalSize
            // capabilities inside copy is the state's current list; it has the same selection as
            // updatedCapabilities, since only descriptions changed.
            copy(
                capabilities = updatedCapabilities,
                availableSpace = availableSpace,
                totalSize = totalSize,
                estimatedTime = estimatedTime,
                availableSpaceColor = color,
                isTransferEnabled = state.summary.availableSpace !is AvailableSpaceState.Insufficient &&
                    capabilities.any { it.isSelected },
                availableSpaceIcon = icon,
            )
        }

        val selectedFilesCapability = updatedCapabilities.firstOrNull {
            it.capability == Capability.FILES && it.isSelected
        }
        val selectedFile = currentState().files.firstOrNull { it.isSelected }
        // Selecting the files capability with no file type picked selects all file types
        val updatedFiles = if (selectedFile == null && selectedFilesCapability != null) {
            currentState().files.map { it.copy(isSelected = true) }
        } else {
            currentState().files
        }
        // Loading ends once a summary has been applied.
        updateUiState { copy(isLoading = false, files = updatedFiles) }
    }

    /**
     * Clears both the editable copy and the applied files, and deselects FILES in senderDashboard,
     * before looking up the FILES capability.
     */
    fun clearFileSelection() {
        val updatedFiles = currentState().files.map { it.copy(isSelected = false) }
        selectedFiles.clear()
        selectedFiles.addAll(updatedFiles)
        senderDashboard.deselect(Capability.FILES)
        val updatedCapabilities = currentState().capabilities.toMutableStateList()
        val filesIndex = updatedCapabilities.indexOfFirst { it.capability == Capability.FILES }
        if (filesIndex == -1) return
        // The description is emptied as well, so no size is shown for FILES.
        updatedCapabilities[filesIndex] = updatedCapabilities[filesIndex].copy(isSelected = false, description = "")
        updateUiState {
            copy(
                capabilities = updatedCapabilities,
                isTransferEnabled = updatedCapabilities.any { it.isSelected },
                files = updatedFiles,
            )
        }
    }

    /** Whether the selection's transfer may start once the new phone is ready. */
    val isTransferReady: Boolean get() = transferReady

    /**
     * Read by trackAndStartTransfer to decide whether to navigate right away.
     */
    fun setSending(sending: Boolean) {
        this.sending = sending
    }

    /** The new phone is ready and the selection may go: the sending screen follows. */
    fun onTransferRequested() = navigateToTransfer()

    /**
     * Same handling as the rejection lists from observeIncomingMessages.
     */
    suspend fun handleRejectedPermissions(capabilities: List<Capability>) = handleRejectedPermissionCapabilities(capabilities)

    /** Shows the dialog of [type] (built by showDialogFor). */
    fun showSelectionDialogFor(type: SelectionDialogType) {
        // Launched in viewModelScope so the dialog is built in a coroutine.
        viewModelScope.launch { showDialogFor(type) }
    }

    /** Where the last WhatsApp backup's date comes from. */
    val backupDateProvider: SenderDashboard get() = senderDashboard

    /**
     * Exposes the intent launcher passed to the constructor.
     */
    val appLauncher: AppIntentLauncher get() = appIntentLauncher

    /** Shows a full-screen ad of [adType] where one can show, then runs [action]. */
    fun showAd(adType: AdType, action: () -> Unit) = showAdAndRun(adType, action)

    /** The interstitial after Disconnect closed: the link ends and the clone goes back to its start. */
    fun onInterstitialAdClosed() = disconnectDataSender()

    /**
     * Passes the update function straight to the base class's updateState.
     */
    fun updateUi(update: (SenderDashboardUiState) -> SenderDashboardUiState) = updateState(update)

    /** The new phone's other reports (its readiness, a disconnection); the permission answers come through observeIncomingMessages. */
    fun observeTransferEvents() {
        // Runs on the io dispatcher for the life of viewModelScope; every remaining event goes to
        // a ViewEventCollector built around this view model.
        viewModelScope.launch(dispatcher.io()) {
            dataSenderRepo.observeEvents()
                .filterNot { it is TransferEvent.CapabilityPermissionResponse }
                .collect(ViewEventCollector(this@SenderDashboardViewModel))
        }
    }

    companion object
}
