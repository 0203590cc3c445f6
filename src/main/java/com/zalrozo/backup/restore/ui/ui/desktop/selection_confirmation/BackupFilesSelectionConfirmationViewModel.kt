/*
 * Backs a confirmation screen that lists the files picked for a backup and leads from that list to
 * sending. On creation it reads the session's selections, hashes each file with SHA-256, and hands
 * the hashes to the local data sender or, in remote mode, publishes them and then polls for a
 * reply. Hashes that come back through either path are removed from the in-memory map and from the
 * session repository. The map feeds the displayed grid, which is rebuilt after every change and
 * navigates back once it is empty. A remote start compares the selection's total size with the
 * available amount and, when it falls short, offers an in-app product; billing events then record
 * pending purchases or apply a successful one.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation

import app.analytics3.AnalyticsTracker
import android.app.Activity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.state4.StateViewModel
import billing.BillingLifecycleContract
import subscription.SubscriptionRepository
import com.zalrozo.beam.core.api.model.desktop.PublishData
import com.zalrozo.beam.core.api.model.desktop.SendHashesToDesktopData
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.transfer.common.components.share.sending.ShareSendingScreenArgs
import com.zalrozo.transfer.common.model.TransferMode
import app.core2.ContentType
import transfer.DataSenderRepository
import transfer.TransferEvent
import app.storage3.DesktopApi
import app.storage3.KeyValueStore2
import app.storage3.RetryPolicy
import destinations3.BackupFilesSelectionConfirmationScreenDestination
import destinations3.BackupSendingScreenDestination
import device.DeviceInfoProvider
import dialogs.DialogProvider
import app.core.dispatch.DispatcherProvider
import formatting.BytesFormatter
import grid.header.Header
import grid.header.GridWithHeader
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import app.common.util.toContentTypeRes as toTitleRes
import modes.toSenderMode
import network.retry.NetworkRetry
import app.billing.Choice as DataSenderConfirm
import app.billing.InAppProduct
import app.billing.ProductQueryResult as ProductsState
import app.billing.PurchaseResult
import app.resources3.StringResourceIds
import desktop.DesktopRequest as PullDesktopResponse
import confirmation.BackupFilesSelectionConfirmationNavArgs as BackupFilesSelectionConfirmationScreenArgs
import screen.DialogType
import app.selection.confirm.SelectionEvent as SelectionConfirmationEvent
import app.selection.confirm.SelectionConfirmationUiState
import session.TransferSessionRepository
import strings.StringResource
import app.contentselection.ContentSelectionUiState.Content as SelectableContent
import app.ui.util.NavigationCommand as UiEvent

@Suppress("TooManyFunctions")
class BackupFilesSelectionConfirmationViewModel constructor(
    savedStateHandle: SavedStateHandle,
    eventInteractor: AnalyticsTracker,
    private val dispatcher: DispatcherProvider,
    private val transferSessionRepository: TransferSessionRepository,
    private val stringResource: StringResource,
    private val inAppPurchase: BillingLifecycleContract,
    private val subscriptionRepository: SubscriptionRepository,
    private val eventLogger: AnalyticsTracker,
    private val remoteStorageRepository: RetryPolicy,
    private val formatter: BytesFormatter,
    private val popupProvider: DialogConfigurationFactory,
    private val dataSenderRepo: DataSenderRepository,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val storage: KeyValueStore2,
    private val backupApi: DesktopApi,
    private val pullingHelper: NetworkRetry,
    private val dialogProvider: DialogProvider,
) : StateViewModel<SelectionConfirmationUiState, UiEvent>() {

    /**
     * Read once from the saved state, so the arguments survive process recreation in the same way
     * the navigation destination stored them.
     */
    private val screenArgs: BackupFilesSelectionConfirmationScreenArgs =
        BackupFilesSelectionConfirmationScreenDestination.argsFrom(savedStateHandle)

    private val transferMode: TransferMode by lazy {
        screenArgs.transferMode
    }

    /**
     * Keyed by content type; each pair holds the file's position in the repository's selection
     * list for that type, plus the file itself with its computed hash. ItemSelected relies on that
     * position to unselect the matching repository entry.
     */
    private val selectedFilesByDevice: MutableMap<ContentType, List<Pair<Int, SelectableContent>>> =
        mutableMapOf()
    /**
     * initialState holds this same list instance, so refreshSelectedItems can clear and refill it
     * and the screen sees the change without calling updateState.
     */
    private val selectedItems = mutableStateListOf<GridWithHeader<SelectableContent>>()

    override val initialState: SelectionConfirmationUiState = SelectionConfirmationUiState(
        items = selectedItems,
        continueButtonText = stringResource.getString(StringResourceIds.start_backup),
    )

    /**
     * Set by updateCreditsState when a matching product is found, and cleared after a successful
     * purchase; launchPurchase does nothing while it is null.
     */
    private var selectedProduct: InAppProduct? = null
    private var products: List<InAppProduct> = emptyList()
    /**
     * Product types with a purchase reported as pending. updateCreditsState shows the pending
     * popup instead of a new offer for these, and a successful purchase removes them again.
     */
    private val purchasedProductIds = mutableListOf<DataSenderConfirm>()
    /**
     * Shortfall from the last storage check. It is used as the amount passed to
     * applyPurchasedBytes when a purchase succeeds.
     */
    private var missingBytes: Long = 0L
    /**
     * Dialog state kept apart from the UI state's dialogConfiguration; the screen reads it through
     * getDialogState and clears it through clearDialogState.
     */
    private val dialogState = mutableStateOf<ConfirmationState?>(null)

    private companion object {
        // Turns a map of title resource to indexed files into grid sections, dropping the stored
        // positions so only the content is shown.
        private fun mapGroups(groups: Map<Int, List<Pair<Int, SelectableContent>>>): List<GridWithHeader<SelectableContent>> =
            groups.map { (titleRes, files) ->
                GridWithHeader(
                    Header(titleRes),
                    files.map { it.second }
                )
            }
    }

    /**
     * Billing flows are collected before the selection load starts, so product lists and purchase
     * results are already being received when a storage check needs them.
     */
    init {
        observeBillingEvents()
        eventInteractor.identify("SelectionConfirmation")
        uploadSelectedFiles()
        observeDataSender()
    }

    private fun observeDataSender() {
        viewModelScope.launch {
            // Only WinBackupHashes is acted on here; every other sender event is ignored.
            dataSenderRepo.observeEvents().collect { event ->
                when (event) {
                    is TransferEvent.WinBackupHashes -> removeConfirmedHashes(event.hashes)
                    else -> {}
                }
            }
        }
    }

    /**
     * Removes every file whose hash appears in the list, then drops groups that end up empty.
     * Files without a hash never match. For example, a group [(0, a:h1), (2, b:h2)] with hashes
     * [h1] becomes [(0, b)].
     */
    private fun removeConfirmedHashes(hashes: List<String>) {
        val updatedRemaining = selectedFilesByDevice.mapValues { (_, files) ->
            files.filterNot { (_, file) -> hashes.contains(file.dataContent.hash) }
        }.filter { it.value.isNotEmpty() }
        // The repository receives only the remaining files, so its lists shrink to the same
        // content as the map.
        transferSessionRepository.replaceSelections(updatedRemaining.mapValues { it.value.map { to -> to.second } })
        selectedFilesByDevice.clear()
        // Positions are renumbered to match the lists just given to replaceSelections; the old
        // positions would point past the end of those shorter lists.
        selectedFilesByDevice.putAll(
            updatedRemaining.mapValues { (_, files) -> files.mapIndexed { index, (_, file) -> index to file } }
        )
        // If all files were confirmed, this navigates back instead of showing an empty grid.
        refreshSelectedItems()
    }

    private fun showDialog(dialogConfiguration: DialogConfiguration?) = updateState { uiState ->
        uiState.copy(dialogConfiguration = dialogConfiguration)
    }

    private fun observeBillingEvents() {
        inAppPurchase.uiState
            .onEach { productsState ->
                when (productsState) {
                    is ProductsState.Products -> products = productsState.list
                    // While loading or after a failure the last known product list is kept
                    // unchanged.
                    ProductsState.Loading, is ProductsState.Failed -> Unit
                }
            }
            .launchIn(viewModelScope)
        inAppPurchase.events()
            .onEach { purchaseResult ->
                when (purchaseResult) {
                    is PurchaseResult.Purchase -> {
                        eventLogger.trackEvent(
                            "in_app_purchase_successful",
                            mapOf(
                                "in_app_product_id" to purchaseResult.inAppTypes.joinToString()
                            )
                        )

                        // A completed purchase is no longer pending, so a later check offers it
                        // normally again.
                        purchasedProductIds.removeAll(purchaseResult.inAppTypes)
                        // The amount applied is the shortfall recorded by the most recent storage
                        // check.
                        applyPurchasedBytes(missingBytes)
                    }
                    // Idle turns the spinner on; Failed and Pending turn it off.
                    PurchaseResult.Idle -> updateState { uiState ->
                        uiState.copy(loading = true)
                    }
                    is PurchaseResult.Failed -> updateState { uiState ->
                        uiState.copy(loading = false)
                    }
                    is PurchaseResult.Pending -> {
                        updateState { uiState ->
                            uiState.copy(loading = false)
                        }
                        // Recorded so the next credits check shows the pending popup for these
                        // products.
                        purchasedProductIds.addAll(purchaseResult.productIds)
                        // The error popup only appears when a product was offered in this screen.
                        if (selectedProduct != null) {
                            setDialogState(popupProvider.pendingPurchaseErrorPopup())
                        }
                    }
                    PurchaseResult.Cancelled -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Local transfers go straight to sending; remote ones first check whether there is enough
     * space.
     */
    fun startBackupFlow() {
        val mode = screenArgs.transferMode
        when (mode) {
            is TransferMode.Local -> navigateToShareSending()
            is TransferMode.Remote -> checkAvailableStorage()
        }
    }

    fun onSelectionEvent(event: SelectionConfirmationEvent) {
        when (event) {
            // The screen sends Confirm from its back arrow and back press, Dismiss from its start button.
            SelectionConfirmationEvent.Confirm -> emitAndSendEvent { UiEvent.NavigateBack }
            // Persists the current selection and then runs startBackupFlow.
            SelectionConfirmationEvent.Dismiss -> saveSelectedFiles()
            is SelectionConfirmationEvent.ItemSelected -> {
                val fileType = event.data.contentType
                // event.index is the item's position in the displayed group. The pair's first
                // value maps it back to the repository list. For example, with stored [(1, b), (2,
                // c)], index 0 gives repository position 1.
                val itemIndex = selectedFilesByDevice[fileType].orEmpty()[event.index].first
                val updated = transferSessionRepository.selectionsFor(fileType).toMutableList().apply {
                    val old = this[itemIndex]
                    this[itemIndex] = old.copy(selected = false)
                }
                // The displayed entry is removed from the map, while the repository keeps the file
                // and only marks it as unselected.
                val remaining = selectedFilesByDevice[fileType].orEmpty().toMutableList().apply { removeAt(event.index) }
                if (remaining.isEmpty()) {
                    // An emptied type is removed so its header disappears and refreshSelectedItems
                    // can detect when nothing is left.
                    selectedFilesByDevice.remove(fileType)
                } else {
                    selectedFilesByDevice[fileType] = remaining
                }
                transferSessionRepository.updateSelections(fileType, updated)
                refreshSelectedItems()
            }
        }
    }

    private fun refreshSelectedItems() {
        // An empty map after loading or removal means nothing is left to confirm, so the screen
        // leaves.
        if (selectedFilesByDevice.isEmpty()) {
            emitAndSendEvent { UiEvent.NavigateBack }
            return
        }
        with(selectedItems) {
            clear()
            addAll(mapGroups(selectedFilesByDevice.mapKeys { it.key.toTitleRes() }))
        }
    }

    private fun uploadSelectedFiles() {
        viewModelScope.launch {
            try {
                updateState { it.copy(loading = true) }

                // Only types with at least one selected file are processed.
                val groupsWithSelection = withContext(Dispatchers.IO) { transferSessionRepository.selections() }
                    .filter { (_, files) -> files.any { it.selected } }

                // Build the hashed selection and keep it in memory for the active session
                for ((fileType, files) in groupsWithSelection) {
                    val selectedFiles = mutableListOf<Pair<Int, SelectableContent>>()
                    // Every file in such a group is hashed, but only selected ones are kept, each
                    // paired with its index in the repository list. For example, [a off, b on, c
                    // on] gives [(1, b), (2, c)].
                    files.forEachIndexed { index, file ->
                        val hash = withContext(Dispatchers.IO) {
                            // A file that cannot be read keeps its existing content and hash
                            // instead of failing the whole load.
                            try {
                                computeFileHash(File(file.dataContent.path))
                            } catch (e: IOException) {
                                null
                            }
                        }
                        val hashedContent =
                            if (hash != null) file.dataContent.copy(hash = hash) else file.dataContent
                        if (file.selected) {
                            selectedFiles.add(index to file.copy(dataContent = hashedContent))
                        }
                    }
                    selectedFilesByDevice[fileType] = selectedFiles
                }

                // Files left without a hash are skipped, so the list can be shorter than the
                // selection.
                val hashesList = selectedFilesByDevice.values.flatten().mapNotNull { it.second.dataContent.hash }

                // Send the hashes of the selected files to the receiving side
                when (transferMode) {
                    is TransferMode.Remote -> publishHashes(hashesList)
                    is TransferMode.Local -> withContext(Dispatchers.IO) {
                        dataSenderRepo.onHashesReceived(
                            hashesList,
                            transferMode.toSenderMode()
                        )
                    }
                }
            } finally {
                // Runs even if loading fails or is cancelled, so the spinner is always cleared. In
                // that case the grid refresh below is not reached.
                updateState { it.copy(loading = false) }
            }

            refreshSelectedItems()
        }
    }

    private fun saveSelectedFiles() {
        // Reading and saving the selection run on the IO dispatcher. The backup flow starts only
        // after the save call returns.
        viewModelScope.launch(dispatcher.getIo()) {
            // This takes the repository's current selection, including any unselections made on
            // this screen, without the hashes held in the map.
            val selectedContents = transferSessionRepository.selections()
                .mapValues { (_, files) -> files.filter { it.selected }.map { it.dataContent } }
                .filter { it.value.isNotEmpty() }
            transferSessionRepository.saveSelectedContents(selectedContents)
            startBackupFlow()
        }
    }

    private fun publishHashes(hashesList: List<String>) {
        viewModelScope.launch {
            // Missing stored values fall back to empty strings rather than stopping the publish.
            val mobilePublishTo = storage.loadOrNull("desktop_mobile_publish_to_topic", String::class.java) ?: ""
            val queryParams = deviceInfoProvider.deviceName().orEmpty()
            val payload = PublishData.Hashes(
                payload = SendHashesToDesktopData(
                    secretKey = storage.loadOrNull("desktop_pair_secret", String::class.java) ?: "",
                    deviceId = storage.loadOrNull("desktop_device_id", String::class.java) ?: "",
                    hashes = hashesList
                )
            )
            // Each Success result starts a new polling job, and any failure or error shows the
            // disconnect dialog.
            backupApi.publishItem(mobilePublishTo, queryParams, payload).collect { requestResult ->
                when (requestResult) {
                    is NetworkRequest.Failed -> handleDialogType(DialogType.DISCONNECT)
                    is NetworkRequest.Error -> handleDialogType(DialogType.DISCONNECT)
                    NetworkRequest.LoadingResult -> Unit
                    is NetworkRequest.Success -> startPullingFiles()
                }
            }
        }
    }

    private fun handlePullResponses(pullDesktopResponses: List<PullDesktopResponse>) {
        for (response in pullDesktopResponses) {
            // Only SendHashes changes state; the other response kinds are ignored here.
            when (response) {
                is PullDesktopResponse.ShareActivationCode, is PullDesktopResponse.CheckReceiverStatus -> Unit
                is PullDesktopResponse.SendHashes -> removeConfirmedHashes(response.hashes.hashes)
            }
        }
    }

    private fun setDialogState(state: ConfirmationState?) {
        dialogState.value = state
    }

    fun handleDialogType(dialogType: DialogType) {
        when (dialogType) {
            // The dialog's dismiss callback clears it again by showing a null configuration.
            DialogType.DISCONNECT -> showDialog(dialogProvider.showDisconnectDialog {
                showDialog(null)
            })
        }
    }

    private fun updateCreditsState(availableCredits: Long, requiredCredits: Long) {
        // Maps the shortfall onto one of five product choices, using the thresholds returned by
        // scaleDelay(1), (2), (5) and (10). Branches are tested in order, so a value exactly on a
        // boundary, such as scaleDelay(1), takes the lower choice. Anything above scaleDelay(10),
        // or below zero, gets ChoiceFive.
        val type = when {
            0L <= requiredCredits && requiredCredits <= remoteStorageRepository.scaleDelay(1) ->
                DataSenderConfirm.ChoiceOne.instance
            requiredCredits <= remoteStorageRepository.scaleDelay(2) && remoteStorageRepository.scaleDelay(1) <= requiredCredits ->
                DataSenderConfirm.ChoiceTwo.instance
            requiredCredits <= remoteStorageRepository.scaleDelay(5) && remoteStorageRepository.scaleDelay(2) <= requiredCredits ->
                DataSenderConfirm.ChoiceThree.instance
            requiredCredits <= remoteStorageRepository.scaleDelay(10) && remoteStorageRepository.scaleDelay(5) <= requiredCredits ->
                DataSenderConfirm.ChoiceFour.instance
            else -> DataSenderConfirm.ChoiceFive.instance
        }

        val product = products.firstOrNull { it.type == type }
        // Without a matching product, an error popup is shown and billing is started again if it
        // is neither ready nor connected. selectedProduct keeps its previous value.
        if (product == null) {
            setDialogState(popupProvider.verificationErrorPopup())
            if (!inAppPurchase.isReady && inAppPurchase.isNotConnected) {
                inAppPurchase.init()
            }
            return
        }

        selectedProduct = product

        when {
            // A pending purchase of the same type blocks a second offer.
            purchasedProductIds.contains(product.type) -> setDialogState(popupProvider.pendingPurchasePopup())
            else -> setDialogState(
                popupProvider.createPurchaseData(
                    description = stringResource.getString(StringResourceIds.backup_remotely_purchase_credits_description),
                    availableCredits = availableCredits,
                    requiredCredits = requiredCredits,
                    price = product.price
                )
            )
        }
    }

    private fun startPullingFiles() {
        viewModelScope.launch {
            // The inner launch makes polling a child of the outer coroutine, so it is cancelled
            // together with viewModelScope.
            launch {
                val respElement = pullingHelper.awaitRequest(
                    request = {
                        backupApi.subscribe(
                            storage.loadOrNull("desktop_mobile_listen_subscription", String::class.java) ?: ""
                        )
                    },
                    predicate = { it.isNotEmpty() }
                )

                // A null result from the retry helper is treated as a lost connection.
                if (respElement != null) handlePullResponses(respElement) else handleDialogType(
                    DialogType.DISCONNECT
                )
            }
        }
    }

    private suspend fun checkStorageSuspend(availableBytes: Long) {
        val totalBytes =
            transferSessionRepository.selectedContents().values.sumOf { it.sumOf { it.size } }.coerceAtLeast(1)
        // For example, 500 selected and 200 available gives a shortfall of 300, which is passed on
        // as required credits.
        missingBytes = totalBytes - availableBytes
        if (availableBytes >= totalBytes) navigateToShareSending()
        else updateCreditsState(availableBytes, missingBytes)
    }

    private fun navigateToShareSending() {
        emitAndSendEvent {
            UiEvent.Navigate(
                destination = BackupSendingScreenDestination.createRouteFromArgs(
                    ShareSendingScreenArgs(
                        transferMode = screenArgs.transferMode
                    )
                )
            )
        }
    }

    fun clearDialogState() {
        setDialogState(null)
    }

    fun getDialogState(): ConfirmationState? = dialogState.value

    private fun checkAvailableStorage() {
        viewModelScope.launch {
            // Negative values are clamped to zero before the comparison.
            val availableBytes = remoteStorageRepository.retryDelay.coerceAtLeast(0L)
            updateState { it.copy(loading = false) }
            checkStorageSuspend(availableBytes)
        }
    }

    fun launchPurchase(activity: Activity) {
        val localSelectedProduct = selectedProduct ?: return
        eventLogger.trackEvent(
            "in_app_purchase_start",
            mapOf("in_app_product_id" to localSelectedProduct.id)
        )
        // Only the product chosen by the last credits check can be bought.
        inAppPurchase.launchPurchaseFlow(activity, localSelectedProduct.id, true)
    }

    private fun applyPurchasedBytes(purchasedBytes: Long) {
        // After the storage value is updated, the screen moves to sending, stops the spinner and
        // forgets the product. clearPurchase is called last.
        subscriptionRepository.refresh()
        remoteStorageRepository.setRetryDelay(purchasedBytes)
        navigateToShareSending()
        updateState { it.copy(loading = false) }
        selectedProduct = null
        inAppPurchase.clearPurchase()
    }

    private fun computeFileHash(file: File): String {
        // The file is read in 1024-byte chunks, so it is never loaded into memory at once.
        val buffer = ByteArray(1024)
        val digest = MessageDigest.getInstance("SHA-256")
        FileInputStream(file).use { stream ->
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) break
                digest.update(buffer, 0, read)
            }
        }
        // Each digest byte becomes two lowercase hex digits, and negative bytes are formatted as
        // unsigned. A SHA-256 digest therefore always yields a 64-character string.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
