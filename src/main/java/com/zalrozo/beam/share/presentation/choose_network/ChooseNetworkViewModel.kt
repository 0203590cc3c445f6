/*
 * Drives the share screen where the user picks a nearby or a remote transfer, turning user intents
 * into UI state, a bottom-sheet dialog state and navigation commands. Nearby sharing checks
 * location permissions and connectivity, then navigates to a connection screen. For remote
 * sharing, the sender first compares free bytes with the session's total file size and may be
 * offered a storage package before an activation code is requested. The receiver instead types a
 * code, which is then verified. Three flows collected in init (product queries, purchase events
 * and activation events) write the same mutable fields that handleIntent later reads.
 * setSenderMode should run before intents arrive, since isSender defaults to true and picks
 * branches in several flows.
 */
package com.zalrozo.beam.share.presentation.choose_network

import app.account.ModuleType
import app.activation.ActivationRepository
import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.analytics3.AnalyticsTracker
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.ads.banner.AdState
import app.billing.Choice
import app.billing.InAppProduct
import app.billing.ProductQueryResult
import app.billing.PurchaseResult
import app.dialog3.ButtonStyle
import chooser.ChooseNetworkUiState
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData
import com.zalrozo.permission.api.model.PermissionType
import app.config3.AppConfiguration
import app.connection2.ConnectionResult
import app.connection.ui.ConnectionDialogs
import app.resources4.DrawableRes
import format.BytesFormatter
import experiments.ExperimentKey
import experiment.Experiments
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import app.connection3.ConnectionState
import popup.DialogDataProvider
import permission.PermissionManager
import popup.ProfileApi
import purchase.BillingLifecycleContract
import share.receiver.ReceiverConnectionDataUi
import app.resources3.StringResourceIds
import share.navigation.ShareTransferRoute
import app.content.selection.SessionStore
import showcase.ShowCaseChecker
import app.state.ActivationEvent
import app.state.ActivationResult
import app.state.ActivationState as ActivationStatus
import app.state.State
import steps.ChooseNetworkStep
import app.storage3.RetryPolicy
import strings.StringResource
import share.transfer.SenderTransferArgs
import share.transfer.ShareTransferMode
import app.activation.dialog.ActivationState
import app.state4.StateViewModel

/**
 * The base class receives the ad repository's overlay as its state source, so ad state and screen
 * state share one holder.
 */
class ChooseNetworkViewModel(
    private val permissionManager: PermissionManager,
    private val stringResource: StringResource,
    private val connectionRepo: ActivationRepository,
    private val transferSessionRepository: SessionStore,
    private val eventLogger: AnalyticsTracker,
    private val networkStatusHelper: ConnectionState,
    private val inAppPurchase: BillingLifecycleContract,
    private val formatter: BytesFormatter,
    private val popupProvider: ProfileApi,
    private val dialogDataProvider: DialogDataProvider,
    private val remoteStorageRepository: RetryPolicy,
    private val adRepository: ScannerHost,
    private val showCaseChecker: ShowCaseChecker,
    private val experiments: Experiments,
    private val dialogProvider: ConnectionDialogs,
    private val applicationConfiguration: AppConfiguration
) : StateViewModel<ChooseNetworkUiState, NavigationCommand>(1, stateSource = adRepository.overlay){
    /**
     * Set only when a receiver's code check returns ConnectionResult.Success; read when the
     * receiver later submits a SUCCESS activation result to build the ReceiverTransfer route.
     */
    private var receiverConnectionData: ReceiverConnectionData? = null

    override val initialState: ChooseNetworkUiState = ChooseNetworkUiState()

    companion object {
        // Checked in order; the first one not granted sends the user to the permission route,
        // which always receives the full list.
        private val REQUIRED_PERMISSIONS = listOf(PermissionType.LOCATION, PermissionType.LOCATION_SETTINGS)
    }

    /**
     * The storage product chosen by showStorageWarning. While it is non-null, ActivityAttached
     * launches its purchase flow, a pending purchase shows a confirmation, and a completed
     * purchase restarts the remote share and clears it.
     */
    private var purchaseProduct: InAppProduct? = null
    /**
     * Byte count last passed to checkStorage; forwarded to the sender transfer screen and stays 0
     * until a remote storage check has run.
     */
    private var availableBytes: Long = 0L
    private var isSender = true
    private var step = ChooseNetworkStep.NONE
    /**
     * Filled from the product query flow; showStorageWarning searches it by type, so an empty list
     * leads to the purchase-information error dialog.
     */
    private var products = listOf<InAppProduct>()
    /**
     * Products reported as pending by the billing events and not yet completed; selecting one of
     * them again shows a pending-purchase error instead of a new purchase dialog.
     */
    private val pendingPurchases = mutableListOf<Choice>()
    private var transferMode: ShareTransferMode = ShareTransferMode.Local

    /**
     * Compose-observable sheet state read by the UI; assigning null closes the sheet, which
     * ActivityAttached and DismissBottomSheet both do.
     */
    var dialogState by mutableStateOf<ShareDialogState?>(null)
        private set

    init {
        eventLogger.identify("ChooseNetwork")
        // Product query results only toggle the progress indicator, except Products, which also
        // replaces the cached product list.
        inAppPurchase.uiState.onEach {
            when (it) {
                is ProductQueryResult.Products -> {
                    updateUiState { copy(showProgress = false) }
                    products = it.list
                }
                is ProductQueryResult.Failed -> updateUiState { copy(showProgress = false) }
                is ProductQueryResult.Loading -> updateUiState { copy(showProgress = true) }
            }
        }.launchIn(viewModelScope)

        // Purchase events flow into the storage-upgrade path: Pending records product ids, and
        // Purchase converts the bought packages to bytes and continues the remote share.
        inAppPurchase.events().onEach {
            when (it) {
                PurchaseResult.Idle -> updateUiState { copy(showProgress = true) }
                is PurchaseResult.Pending -> {
                    updateUiState { copy(showProgress = false) }
                    pendingPurchases.addAll(it.productIds)
                    // The confirmation popup is shown only if this screen started a purchase, i.e.
                    // purchaseProduct was set by showStorageWarning.
                    purchaseProduct?.let { dialogState = popupProvider.pendingPurchaseConfirmation() }
                }
                is PurchaseResult.Failed -> updateUiState { copy(showProgress = false) }
                is PurchaseResult.Purchase -> {
                    eventLogger.trackEvent(
                        "in_app_purchase_successful",
                        mapOf(
                            "in_app_product_id" to it.inAppTypes.joinToString()
                        )
                    )
                    // The completed types leave the pending list before the byte total is
                    // computed, so a later storage warning can offer the same package again.
                    pendingPurchases.removeAll(it.inAppTypes)
                    val purchaseStorageSize = computeRequiredBytes(it.inAppTypes)
                    // The purchase is cleared before onBytesPurchased stores the new byte count
                    // and starts the ad-then-share sequence.
                    inAppPurchase.clearPurchase()
                    onBytesPurchased(purchaseStorageSize)
                }
                PurchaseResult.Cancelled -> Unit
            }
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            // Every activation event first sets progress from whether it is a Loading event, so
            // any other event hides the spinner before its own branch runs.
            connectionRepo.events.collect {
                updateUiState {
                    copy(showProgress = (it is ActivationEvent.Loading))
                }
                when (it) {
                    is ActivationStatus.Mapped -> {
                        // A mapped sender activation switches the transfer to remote mode,
                        // carrying the channel, code and connection ids that SenderTransferArgs
                        // later receives.
                        transferMode = ShareTransferMode.Remote(
                            channelId = it.info.channelId,
                            activationCode = it.info.activationCode,
                            connectionId = it.info.connectionId
                        )
                        step = ChooseNetworkStep.ACTIVATION_CODE
                        dialogState = ShareDialogState.ActivationCode(
                            code = it.info.activationCode.toString(),
                            state = ActivationState.SENDER
                        )
                    }

                    is ActivationStatus.Receiver -> {
                        // Receiver verification outcomes map onto dialog states: Success becomes
                        // SUCCESS, Waiting becomes EXPIRED, Cancelled becomes FAILED and Idle
                        // becomes ALREADY_USED. Only Success keeps the connection data.
                        when (val result = it.result) {
                            is ConnectionResult.Success -> {
                                receiverConnectionData = result.data
                                dialogState = ShareDialogState.ActivationCode(
                                    state = ActivationState.SUCCESS
                                )
                                eventLogger.logEvent("share_remote_receiver_code_verified")
                            }

                            is ConnectionResult.Waiting ->
                                dialogState = ShareDialogState.ActivationCode(state = ActivationState.EXPIRED)

                            is ConnectionResult.Cancelled ->
                                dialogState = ShareDialogState.ActivationCode(state = ActivationState.FAILED)

                            is ConnectionResult.Idle ->
                                dialogState = ShareDialogState.ActivationCode(state = ActivationState.ALREADY_USED)
                        }
                    }

                    is ActivationEvent.Started,
                    is ActivationEvent.Waiting -> {
                        updateUiState {
                            // Both Started and Waiting events show the generic error dialog; its
                            // dismiss callback only clears dialogConfiguration.
                            copy(dialogConfiguration = dialogDataProvider.errorDialog { showMainScreen() })
                        }
                    }
                    is ActivationResult.Created,
                    is ActivationEvent.Loading,
                    is ActivationResult.Error -> Unit
                }
            }
        }
    }

    /**
     * Each intent is handled in its own viewModelScope coroutine, so nested calls such as
     * PopupResultReceived re-dispatching ActivityAttached run as separate launches.
     */
    fun handleIntent(chooseNetworkEvents: ShareIntent) {
        viewModelScope.launch {
            when (chooseNetworkEvents) {
                is ShareIntent.PopupResultReceived -> {
                    val processed = chooseNetworkEvents.popupResult.key
                    // Only the purchase-dismiss and pending-proceed popup keys resume the
                    // purchase; any other key is ignored.
                    if (processed == "purchase_dismiss_key" ||
                        processed == "pending_purchase_proceed_key") {
                        handleIntent(ShareIntent.ActivityAttached(chooseNetworkEvents.activity))
                    }
                }
                is ShareIntent.ShareNearBy -> checkConnectivityThen()
                is ShareIntent.ShareRemotely -> activationCodeFallback()
                is ShareIntent.ActivationCodeSubmitted -> {
                    // A sender submitting means its code was already issued, so it goes straight
                    // to the transfer route with no receiver data.
                    if (isSender) {
                        dispatchTransfer(isConnected = true, receiverData = null)
                    } else if (chooseNetworkEvents.data.type == ActivationState.SUCCESS) {
                        // A receiver reporting SUCCESS reuses the data stored from the
                        // verification event. If that data is null, dispatchTransfer falls back to
                        // the ReceiverConnection route.
                        dispatchTransfer(isConnected = true, receiverData = receiverConnectionData)
                    } else {
                        val host = applicationConfiguration.applicationInfo.version
                        // Any other receiver submission sends the typed code for verification,
                        // passing the application version as the second argument; the result comes
                        // back through the activation events flow.
                        connectionRepo.activate(chooseNetworkEvents.data.code, host, State.Default)
                    }
                }
                is ShareIntent.ActivityAttached -> {
                    purchaseProduct?.let { product ->
                        eventLogger.trackEvent(
                            "in_app_purchase_start",
                            mapOf(
                                "in_app_product_id" to product.id
                            )
                        )
                        inAppPurchase.launchPurchaseFlow(chooseNetworkEvents.activity, product.id, true)
                    }
                    // The sheet is closed even when no product is pending, so this intent also
                    // works as a plain dismiss.
                    dialogState = null
                }
                is ShareIntent.ResetReplayCache -> clearReplay()
                ShareIntent.BackPress -> emitAndSendEvent {
                    NavigationCommand.NavigateBack
                }

                ShareIntent.ScreenIntroCompleted -> {
                    // The key must match the one read in setSenderMode, or the intro would keep
                    // reappearing for that role.
                    showCaseChecker.markShown(
                        if (isSender) "ShareSenderChooseNetworkIntro" else "ShareReceiverChooseNetworkIntro"
                    )
                    updateUiState { copy(showScreenIntro = false) }
                }

                ShareIntent.ShowIntro -> {
                    updateUiState { copy(showScreenIntro = true) }
                }

                ShareIntent.DismissBottomSheet -> dialogState = null
                ShareIntent.StartRemoteShare -> {
                    // Requests a sender activation code, passing the application version as
                    // deviceId; the code arrives later as an ActivationStatus.Mapped event.
                    connectionRepo.requestActivationCode(
                        deviceId = applicationConfiguration.applicationInfo.version,
                        state = State.Default
                    )
                }
            }
        }
    }

    override fun onDeactivate() {
        // Progress is cleared before the base class deactivates the screen.
        updateUiState { copy(showProgress = false) }
        super.onDeactivate()
    }

    override fun onReleased() {
        // The progress indicator is switched on when the screen is released.
        updateUiState { copy(showProgress = true) }
    }

    private fun checkConnectivityThen() {
        viewModelScope.launch {
            checkPermissionsThen {
                // Permissions are checked first; connectivity is queried only inside the granted
                // callback.
                val connected = networkStatusHelper.isConnected()
                if (connected) {
                    transferMode = ShareTransferMode.Local
                    eventLogger.logEvent("share_local_selected")
                    // Nearby mode passes isConnected = false, which routes the sender to
                    // SenderConnection and the receiver to ReceiverConnection rather than to a
                    // transfer screen.
                    dispatchTransfer(isConnected = false, receiverData = null)
                } else {
                    // Without a network, an informational dialog is shown whose dismiss only
                    // clears the dialog configuration; no navigation happens.
                    val configuration = dialogProvider.createInternetNotAvailableDialog { showMainScreen() }
                    updateUiState { copy(dialogConfiguration = configuration) }
                }
            }
        }
    }

    private fun activationCodeFallback() = viewModelScope.launch {
        // Senders must pass the storage check before a code is requested, while receivers just
        // open an empty activation-code sheet to type a code.
        if (isSender) {
            startRemoteShareFlow()
        } else {
            step = ChooseNetworkStep.ACTIVATION_CODE
            dialogState = ShareDialogState.ActivationCode()
        }
    }

    private fun checkPermissionsThen(onGranted: () -> Unit) {
        viewModelScope.launch {
            val deniedPermission = REQUIRED_PERMISSIONS.firstOrNull {
                !permissionManager.isGranted(it)
            }

            if (deniedPermission == null) {
                onGranted()
            } else {
                emitAndSendEvent {
                    NavigationCommand.Navigate(
                        ShareTransferRoute.Permission(permissionTypes = REQUIRED_PERMISSIONS)
                    )
                }
            }
        }
    }

    private fun startRemoteShareFlow() {
        viewModelScope.launch {
            // The repository's retryDelay value is used as the remaining storage byte count for
            // the check below.
            val remainingStorage = remoteStorageRepository.retryDelay
            updateUiState { copy(showProgress = false) }
            checkStorage(remainingStorage)
        }
    }

    private suspend fun checkStorage(availableBytes: Long) {
        this.availableBytes = availableBytes
        // Required space is the sum of every file size across all groups in the session snapshot.
        // For example, files of 300 and 700 bytes give 1000.
        val content = transferSessionRepository.loadSnapshot().values.flatten()
        val requiredSpace = content.sumOf { it.size }

        // With 1000 bytes required and 1200 available, the code request starts at once; with 600
        // available, the warning is shown with 400 missing bytes.
        if (availableBytes >= requiredSpace) {
            handleIntent(ShareIntent.StartRemoteShare)
        } else {
            showStorageWarning(
                availableBytes = availableBytes,
                remainingBytes = requiredSpace - availableBytes,
                totalBytes = requiredSpace,
                totalFilesCount = content.size
            )
        }
    }

    /**
     * Converts bought packages to a byte total by summing each entry, so a list of ONE_GB and
     * TWO_GB yields scaleDelay(1) + scaleDelay(2). Duplicates are counted twice and unlisted
     * choices add 0.
     */
    private suspend fun computeRequiredBytes(inAppTypes: List<Choice>): Long {
        return inAppTypes.sumOf {
            when (it) {
                Choice.ONE_GB -> remoteStorageRepository.scaleDelay(1)
                Choice.TWO_GB -> remoteStorageRepository.scaleDelay(2)
                Choice.FIVE_GB -> remoteStorageRepository.scaleDelay(5)
                Choice.TEN_GB -> remoteStorageRepository.scaleDelay(10)
                // REQUIRED_GB covers exactly the current session's total file size, reread from
                // the snapshot at purchase time.
                Choice.REQUIRED_GB -> transferSessionRepository.loadSnapshot().values.flatten().sumOf { file ->
                    file.size
                }
                else -> 0L
            }
        }
    }

    private fun onBytesPurchased(purchasedBytes: Long) {
        remoteStorageRepository.setRetryDelay(purchasedBytes)
        // Sets the inherited tag that showAdThenRun passes into AdState.LoadState.
        tag = "sr_in_app_purc_ad"
        showAdThenRun {
            updateUiState { copy(showProgress = false) }
            // The remote share restarts only for a purchase started from this screen, and
            // purchaseProduct is cleared first so the purchase path cannot restart it twice.
            purchaseProduct?.let {
                purchaseProduct = null
                handleIntent(ShareIntent.StartRemoteShare)
            }
        }
    }

    private fun showAdThenRun(action: () -> Unit) {
        // The action is registered before either branch, so it is in place whether an ad load
        // starts or stop() is called.
        adRepository.onDismiss(AdModule.SHARE)

        setStartAction(action)
        // An interstitial load starts only when the ad repository reports availability for the
        // share module and the experiment is on; otherwise stop() is called.
        if (adRepository.onBarcode(AdModule.SHARE, AdType.INTERSTITIAL) &&
            experiments.isEnabled(ExperimentKey.ShowAdAfterInAppPurchase, ModuleType.SHARE)) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    private fun dispatchTransfer(isConnected: Boolean, receiverData: ReceiverConnectionData?) {
        viewModelScope.launch {
            // Route choice: sender with isConnected goes to SenderTransfer, sender without it goes
            // to SenderConnection. A receiver needs both isConnected and non-null data for
            // ReceiverTransfer, otherwise it goes to ReceiverConnection.
            val route = if (isSender) {
                if (isConnected) {
                    ShareTransferRoute.SenderTransfer(
                        data = SenderTransferArgs(
                            transferMode = transferMode,
                            availableBytes = availableBytes
                        )
                    )
                } else {
                    ShareTransferRoute.SenderConnection
                }
            } else if (isConnected && receiverData != null) {
                eventLogger.logEvent("share_remote_connection_created")
                ShareTransferRoute.ReceiverTransfer(
                    connectionData = ReceiverConnectionDataUi(
                        id = receiverData.getId(),
                        name = receiverData.name,
                        platform = receiverData.getPlatform()
                    )
                )
            } else {
                ShareTransferRoute.ReceiverConnection
            }
            emitAndSendEvent { NavigationCommand.Navigate(route) }
        }
    }

    private fun showStorageWarning(
        availableBytes: Long,
        remainingBytes: Long,
        totalBytes: Long,
        totalFilesCount: Int
    ) {
        // Smallest storage package that covers the missing bytes
        val requiredStorage = when {
            // Branches are tried in order, so a value exactly on a boundary such as scaleDelay(1)
            // picks the smaller package. Anything above scaleDelay(10) falls through to
            // REQUIRED_GB.
            remainingBytes <= remoteStorageRepository.scaleDelay(1) && remainingBytes >= 0 -> Choice.ONE_GB
            remainingBytes <= remoteStorageRepository.scaleDelay(2) && remainingBytes >= remoteStorageRepository.scaleDelay(1) -> Choice.TWO_GB
            remainingBytes <= remoteStorageRepository.scaleDelay(5) && remainingBytes >= remoteStorageRepository.scaleDelay(2) -> Choice.FIVE_GB
            remainingBytes <= remoteStorageRepository.scaleDelay(10) && remainingBytes >= remoteStorageRepository.scaleDelay(5) -> Choice.TEN_GB
            else -> Choice.REQUIRED_GB
        }

        // Picks the first cached product whose type matches the chosen package; a missing match
        // means the product query has not delivered it.
        val purchaseItem = products.find { product ->
            product.type == requiredStorage
        }
        if (purchaseItem == null) {
            step = ChooseNetworkStep.PURCHASE_INFORMATION_NOT_FOUND
            updateUiState {
                copy(
                    dialogConfiguration = DialogConfiguration.ErrorDialog(
                        title = stringResource.getString(
                            StringResourceIds.verification_error
                        ),
                        description = stringResource.getString(
                            StringResourceIds.not_signed_in_purchase_information_not_available
                        ),
                        mainImage = DrawableRes.ic_warning_red,
                        dismissRequest = { dismissNotSigned() },
                        primaryAction = Action(
                            text = stringResource.getString(StringResourceIds.close),
                            style = ButtonStyle.OUTLINED,
                            onClick = { closeNotSigned() }
                        )
                    )
                )
            }

            // Billing is initialised again only when it is neither ready nor connected, so a later
            // storage check can find products.
            if (!inAppPurchase.isReady && inAppPurchase.isNotConnected) {
                inAppPurchase.init()
            }
        } else {
            // The product is remembered before the pending check, so ActivityAttached can still
            // launch it after the pending-error popup.
            purchaseProduct = purchaseItem
            if (pendingPurchases.contains(purchaseItem.type)) {
                dialogState = popupProvider.pendingPurchaseError()
                return
            }
            // Both free space and the total session size are formatted with units for the purchase
            // sheet's subtitle and body.
            val availableSpaceFormatted = formatter.format(availableBytes, showUnit = true)
            val fileCountFormatted = "$totalFilesCount ${
                stringResource.getString(
                    StringResourceIds.files
                )
            } (${formatter.format(totalBytes, showUnit = true)})"

            step = ChooseNetworkStep.PURCHASE_STORAGE
            dialogState = popupProvider.purchasedState(
                subTitle = fileCountFormatted,
                purchasedData = if (availableBytes <= 0) "0 Bytes" else availableSpaceFormatted,
                price = purchaseItem.price
            )
        }
    }

    /**
     * Both error-dialog callbacks clear only the dialog configuration and leave step and
     * purchaseProduct unchanged.
     */
    private fun dismissNotSigned() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    private fun closeNotSigned() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Used as the dismiss callback of the error and no-internet dialogs; it only clears the dialog
     * configuration and does not navigate.
     */
    private fun showMainScreen() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Stores the role and refreshes the intro flag and both how-to texts together, since each
     * depends on isSender.
     */
    fun setSenderMode(isSender: Boolean) {
        this.isSender = isSender
        updateUiState {
            copy(
                showScreenIntro = showCaseChecker.shouldShow(if (isSender) {
                    "ShareSenderChooseNetworkIntro"
                } else {
                    "ShareReceiverChooseNetworkIntro"
                }),
                nearByHowToDescription = stringResource.getString(
                    if (isSender) {
                        StringResourceIds.share_transfer_type_sender_nearby_how_to
                    } else {
                        StringResourceIds.share_transfer_type_receiver_nearby_how_to
                    }
                ),
                remotelyHowToDescription = stringResource.getString(
                    if (isSender) {
                        StringResourceIds.share_transfer_type_sender_remotely_how_to
                    } else {
                        StringResourceIds.share_transfer_type_receiver_remotely_how_to
                    }
                )
            )
        }
    }
}
