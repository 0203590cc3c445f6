/*
 * Drives a media list screen for one media category taken from the navigation arguments. It loads
 * that category's items into AllMediaState, tracks selection through the selection manager, and
 * runs a trash or permanent-delete flow gated by a permission check, a confirmation dialog, an
 * optional subscription screen and an interstitial ad. Each user input arrives as a
 * MediaListAction and is handled by a fresh ActionHandler, whose companion holds pure state
 * transforms and navigation builders. The running loader is kept in loadJob, so a finished
 * deletion can cancel it and start the tab's loader again. Follow-up work is registered with
 * setStartAction or setStopAction and run later, for example by onResume after a permission screen
 * returns.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.allmedia.AllMediaState
import app.analytics3.AnalyticsTracker
import android.app.RecoverableSecurityException
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.state4.StateViewModel
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import core.ClutterFlyCore
import app.destinations.FileExplorerScreenDestination
import app.destinations.OtherMediaScreenDestination
import app.destinations.PermissionScreenDestination
import app.destinations.SubscriptionScreenDestination
import app.components.DialogConfigurations
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import fileexplorer.FileExplorerMode
import app.files.PendingFileStore
import app.files.FileMover
import app.files.FileRepository
import app.files.IntentRequestFactory
import formatting.BytesFormatter
import app.media.model.GridItem
import app.media.model.SizeCategory
import app.storage2.ContentImporter
import java.io.File
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.setuplock.SetupLockEvent
import app.setuplock.SetupLockViewModel
import resolver.ContentResolverWrapper as MediaRepository
import app.media7.MediaType2
import app.game.clutter.NavArgsResolver
import app.ui.util.NavigationCommand
import osversion.OsVersionChecker
import app.permission.api.PermissionManager
import app.reminder2.ReminderPolicy
import strings.StringResource
import download.tabs.MediaGroupSource
import app.storage3.KeyValueStore2
import subscription.SubscriptionRepository
import app.resources3.StringResourceIds
import app.ui.components3.WindowType
import android.content.Intent
import app.destinations.MediaInformationDialogDestination
import app.destinations.AudiosMediaListPreviewDestination
import kotlinx.coroutines.CoroutineScope
import app.storage2.MediaKind
import app.account.ModuleType
import experiments.ExperimentKey

/**
 * State comes from adRepository.overlay through the base class. As a DefaultLifecycleObserver,
 * onResume fires only once the instance is registered with a lifecycle. The nested ActionHandler
 * reads private members such as dialogProvider, subscriptionRepository and canReload through its
 * viewModel reference.
 */
class OtherMediaViewModel(
    savedStateHandle: SavedStateHandle,
    private val melnoLiaCore: ClutterFlyCore,
    private val permissionManager: PermissionManager,
    private val intentBuilder: IntentRequestFactory,
    val stringResource: StringResource,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    private val dispatcher: DispatcherProvider,
    private val osVersionChecker: OsVersionChecker,
    private val storage: KeyValueStore2,
    val formatter: BytesFormatter,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: ReminderPolicy,
    val intentProviderHelper: ContentImporter,
    private val dialogProvider: DialogConfigurations,
    val sessionRepo: PendingFileStore,
    val moveProcessor: FileMover,
    val selectionManager: MediaGroupSource,
    private val filesDirectoryRepo: FileRepository,
    private val mediaRepository: MediaRepository,
    private val lockAuthenticator: SetupLockViewModel,
) : StateViewModel<AllMediaState, NavigationCommand>(stateSource = adRepository.overlay),
    DefaultLifecycleObserver {

    /**
     * Resolved once from the saved state and never reassigned. It fixes the title, the loader
     * chosen in init and on reload, the wording of the delete dialog and the move mode.
     */
    val currentTab: MediaType2 = NavArgsResolver.resolveNavArgs(
        OtherMediaScreenDestination.NavArgs::class.java,
        savedStateHandle
    ).folderType

    /**
     * Snapshot of the items a deletion acts on. startDelete fills it from the selection manager,
     * the trash and delete paths read it, showDeletedMessage uses its size, and onDeleteFinished
     * empties it. It is lateinit but is first assigned inside uiState's run block, so it is
     * readable before any user action.
     */
    internal lateinit var currentItems: List<MediaEntity>
    /**
     * Last window type seen by setWindowType. It starts null, so the first call always runs and
     * repeated calls with the same value return early.
     */
    private var currentWindowType: WindowType? = null
    /**
     * True while the in-app image preview is open. ViewItem sets it for images, and deletion uses
     * it to leave the preview. It is cleared by closing the preview, by deleteSelectedMedia and by
     * onDeleteFinished.
     */
    private var isInPreview: Boolean = false

    /**
     * Property initialisers and init blocks run in declaration order, so this runs before init and
     * the loaders. The when is used as an expression without else, so a new MediaType2 value will
     * not compile until it has a title branch here. For example, Downloads gets the downloads
     * string.
     */
    private val uiState: AllMediaState = run {
        currentItems = emptyList()
        AllMediaState(
            title = when (currentTab) {
                MediaType2.Images -> stringResource.getString(StringResourceIds.lb_images)
                MediaType2.Audios -> stringResource.getString(StringResourceIds.content_audios)
                MediaType2.Videos -> stringResource.getString(StringResourceIds.lb_videos)
                MediaType2.Documents -> stringResource.getString(StringResourceIds.documents)
                MediaType2.Downloads -> stringResource.getString(StringResourceIds.downloads)
                MediaType2.MyFolders -> stringResource.getString(StringResourceIds.my_folders)
            },
            isAtLeastAndroid11 = osVersionChecker.isAtLeastR(),
            isLockFolderAvailable = lockAuthenticator.isBiometricAvailable(),
            isSelectionModeEnabled = false,
            previewItem = null,
            tabsList = emptyList(),
            folderType = currentTab,
        )
    }

    /**
     * Set from OnDeleteClick.moveToTrash. True selects the trash wording in the dialog and, on
     * Android 11 and later, the trash path. False selects the permanent-delete wording and the
     * direct File.delete path.
     */
    private var canReload: Boolean = true

    private val retainedItems = mutableListOf<Any>()
    /**
     * Held by selectItem and by the suspend updateSelection, so two quick taps cannot both read
     * the same mediaList and overwrite each other's change.
     */
    private val mutex = Mutex()
    /**
     * The loader coroutine that is currently collecting. onDeleteFinished cancels it before
     * starting a new one, so two collectors never write mediaList at the same time.
     */
    private var loadJob: Job? = null
    /**
     * Lets deleteSelectedMedia wait for the coroutine launched by trashAllFiles before it reads
     * deleteSucceeded.
     */
    private var trashJob: Job? = null
    /**
     * Outcome of the last trash or delete, passed to onDeleteFinished as showToast. The success
     * toast therefore appears only when every item was handled.
     */
    private var deleteSucceeded: Boolean = true

    /**
     * Images, Videos and Documents share loadMediaFiles. Each loader keeps collecting its flow until
     * a reload after deletion replaces it.
     */
    init {
        // The branches pick a loader by tab. After a deletion, onDeleteFinished repeats the same
        // mapping, with Images, Videos and Documents going through its else branch.
        when (currentTab) {
            MediaType2.Images -> loadMediaFiles()
            MediaType2.Audios -> loadAudios()
            MediaType2.Videos -> loadMediaFiles()
            MediaType2.Documents -> loadMediaFiles()
            MediaType2.Downloads -> loadDownloads()
            MediaType2.MyFolders -> loadMyFolders()
        }
        // Called once here. Each call starts a new launchIn collector, so a second call would
        // handle every lock event twice.
        observeEvents()
    }

    /**
     * Returns the object built once in uiState. Later changes go through updateUiState.
     */
    override val initialState: AllMediaState get() = uiState

    /**
     * Collects on the IO dispatcher until cancelled. onStart sets progress before the first
     * emission. Each emission replaces mediaList and sets noMediaFound when it is empty, so an
     * emission of zero audios shows the empty state.
     */
    fun loadAudios() {
        loadJob = viewModelScope.launch(dispatcher.io) {
            melnoLiaCore.getAudios()
                .onStart { updateUiState { copy(isInProgress = true) } }
                .collect { items ->
                    updateUiState { copy(isInProgress = false, noMediaFound = items.isEmpty(), mediaList = items) }
                }
        }
    }

    /**
     * Same collection pattern over getMediaFiles. Used for Images, Videos and Documents, and as
     * the fallback reload in onDeleteFinished.
     */
    fun loadMediaFiles() {
        loadJob = viewModelScope.launch(dispatcher.io) {
            melnoLiaCore.getMediaFiles()
                .onStart { updateUiState { copy(isInProgress = true) } }
                .collect { items ->
                    updateUiState { copy(isInProgress = false, noMediaFound = items.isEmpty(), mediaList = items) }
                }
        }
    }

    /**
     * Same collection pattern over getDownloads, stored in loadJob so a deletion can replace it.
     */
    fun loadDownloads() {
        loadJob = viewModelScope.launch(dispatcher.io) {
            melnoLiaCore.getDownloads()
                .onStart { updateUiState { copy(isInProgress = true) } }
                .collect { items ->
                    updateUiState { copy(isInProgress = false, noMediaFound = items.isEmpty(), mediaList = items) }
                }
        }
    }

    /**
     * Reads only the first emission of the folder list, so later folder changes appear only after
     * a reload. The list is published to myFoldersList before any media query.
     */
    fun loadMyFolders() {
        loadJob = viewModelScope.launch(dispatcher.io) {
            val myFolders = melnoLiaCore.getMyFolders().first()
            updateUiState {
                copy(
                    myFoldersList = myFolders
                )
            }
            // With no folders, both mediaList and sourceMediaList are cleared and the empty state
            // is shown without querying folder media.
            if (myFolders.isEmpty()) {
                updateUiState {
                    copy(
                        isInProgress = false,
                        noMediaFound = true,
                        mediaList = emptyList(),
                        sourceMediaList = emptyList(),
                    )
                }
                return@launch
            }
            // Media are queried by the folders' paths, and this flow keeps being collected like
            // the other loaders.
            melnoLiaCore.getFolderMedia(myFolders.map { it.path })
                .onStart { updateUiState { copy(isInProgress = true) } }
                .collect { items ->
                    updateUiState { copy(isInProgress = false, noMediaFound = items.isEmpty(), mediaList = items) }
                }
        }
    }

    /**
     * Runs whatever stop action is registered in a coroutine on viewModelScope.
     * ensureStoragePermission registers one, so returning from the permission screen re-checks the
     * grant and continues the move flow.
     */
    override fun onResume(
        owner: LifecycleOwner
    ) {
        super.onResume(owner)
        viewModelScope.launch {
            runStopAction()
        }
    }

    /**
     * Maps lock events to state, dialogs and navigation for as long as viewModelScope lives.
     * Authentication errors and failures are deliberately ignored.
     */
    fun observeEvents() {
        lockAuthenticator
            .events
            .onEach { event ->
                when (event) {
                    is SetupLockEvent.OnDeviceNotSupported -> {
                        updateUiState { copy(isLockFolderAvailable = false) }
                    }

                    is SetupLockEvent.DismissSetupLockConfirmation -> {
                        dismissDialog()
                    }

                    is SetupLockEvent.OnLaunchEnrollmentIntent -> {
                        emitAndSendEvent {
                            NavigationCommand.LaunchIntent(event.intent)
                        }
                    }

                    // Routed back through onAction, so a successful authentication is handled like
                    // any other user action.
                    SetupLockEvent.OnAuthenticationSucceeded -> {
                        onAction(MediaListAction.OnAuthSuccess)
                    }

                    is SetupLockEvent.ShowSetupLockConfirmation ->
                        showDialog(event.configuration)

                    is SetupLockEvent.OnAuthenticationError -> {}
                    is SetupLockEvent.OnAuthenticationFailed -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Clears progress along with setting the dialog configuration, so a dialog is never published
     * while isInProgress is still true.
     */
    private fun showDialog(configuration: DialogConfiguration) {
        updateUiState {
            copy(
                isInProgress = false,
                dialogConfiguration = configuration
            )
        }
    }

    private fun dismissDialog() {
        updateUiState {
            copy(
                dialogConfiguration = null
            )
        }
    }

    /**
     * Alias of onAction with the same behaviour.
     */
    fun onEvent(event: MediaListAction) = onAction(event)

    /**
     * Each action gets a new ActionHandler in its own coroutine. Two actions can therefore
     * interleave at suspension points, which is why the selection paths lock the mutex.
     */
    fun onAction(event: MediaListAction) {
        viewModelScope.launch {
            ActionHandler(event, this@OtherMediaViewModel).invoke(this)
        }
    }

    /**
     * Marks each item of currentItems as trashed through the content resolver on the IO
     * dispatcher. With an empty list it returns at once and does not write deleteSucceeded. It
     * counts outcomes: for example, 3 trashed and 1 failed sets deleteSucceeded to false, so no
     * toast is shown.
     */
    fun trashAllFiles() {
        trashJob = viewModelScope.launch(dispatcher.io) {
            if (currentItems.isEmpty()) return@launch
            updateUiState { copy(isInProgress = true) }

            // All URIs are resolved before any update. The !! throws NullPointerException when a
            // path has no URI, and then no file is trashed.
            val uris = currentItems
                .map { filesDirectoryRepo.getUri(it.path)!! }

            // Trash each file and count the outcomes
            var trashedCount = 0
            var failedCount = 0
            for (uri in uris) {
                if (trashFile(uri)) {
                    trashedCount++
                } else {
                    failedCount++
                }
            }

            // A single failure makes the whole batch count as unsuccessful.
            deleteSucceeded = failedCount == 0

            // The final state change is made on the main dispatcher after all IO work is done.
            withContext(Dispatchers.Main) {
                updateUiState {
                    copy(
                        isInProgress = false,
                    )
                }
            }
        }
    }

    /**
     * Sets the is_trashed column to 1 with a resolver update. Success means at least one row
     * changed. Zero rows or any exception returns false. Security exceptions only get a different
     * log message, and no consent intent is launched here. The SDK_INT test comes first so the
     * RecoverableSecurityException check is evaluated only on API 29 and above.
     */
    suspend fun trashFile(uri: Uri): Boolean {
        try {
            val values = ContentValues().apply {
                put("is_trashed", 1)
            }

            val updateRows = mediaRepository.update(uri, values, null, null)

            return if (updateRows > 0) {
                Objects.toString(uri)
                true
            } else {
                Log.w("FileTrashUtils", "Failed to trash file (0 rows updated): $uri")
                false
            }

        } catch (e: Exception) {
            // Only the log level and message differ between branches; every exception falls
            // through to return false.
            when {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) ||
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && e is SecurityException) -> {
                    Log.w(
                        "FileTrashUtils",
                        "Permission needed to trash file: $uri. Need to launch user intent."
                    )
                }
                else -> {
                    Log.e("FileTrashUtils", "Exception while trashing file: $uri", e)
                }
            }
        }

        return false
    }

    /**
     * Deletes files directly and stops at the first file that is missing or cannot be deleted,
     * leaving earlier files deleted. For example, with [a, b, c] and b missing, a is deleted, c is
     * untouched and the result is false. An empty list returns true.
     */
    fun deleteFiles(filePaths: List<String>): Boolean {
        for (path in filePaths) {
            val file = File(path)
            if (!file.exists() || !file.delete()) return false
        }
        return true
    }

    /**
     * Under the mutex, sets isSelected on the item at index to the opposite of currentValue,
     * publishes the list, and then persists the changed entity through updateMedia. The index must
     * point at a MediaEntity: -1 or an index past the end throws, and any other element type fails
     * the cast.
     */
    private suspend fun updateSelection(
        index: Int,
        currentValue: Boolean
    ) {
        mutex.withLock {
            val items: MutableList<Any?> = currentState.mediaList.toMutableList()
            items[index] = (items[index] as MediaEntity).copy(
                isSelected = !currentValue
            )
            updateUiState {
                copy(
                    mediaList = items
                )
            }
            melnoLiaCore.updateMedia(items[index] as MediaEntity)
        }
    }

    /**
     * Looks the entity up by id in the current list and hands the index to selectItem. An id that
     * is not present gives -1, which fails in selectItem's list access.
     */
    private suspend fun toggleMediaEntitySelection(mediaEntityModel: MediaEntity, currentValue: Boolean) {
        val index = currentState.mediaList.indexOfFirst {
            it is MediaEntity &&
                    it.id == mediaEntityModel.id
        }

        selectItem(
            index,
            currentValue
        )
    }

    /**
     * Same id lookup, but goes through updateSelection, which flips isSelected and persists it
     * rather than changing the selection manager.
     */
    private suspend fun toggleMediaEntity(mediaEntityModel: MediaEntity, currentValue: Boolean) {
        val index = currentState.mediaList.indexOfFirst {
            it is MediaEntity &&
                    it.id == mediaEntityModel.id
        }

        updateSelection(
            index,
            currentValue
        )
    }

    /**
     * Under the mutex, toggles the item in the selection manager and then rebuilds the tab's list
     * from it using the current sort. The counts are recomputed from there: with 5 selected and 5
     * MediaEntity entries in the list, isAllSelected is true. Non-entity entries are ignored in
     * that count, and the selected size is formatted with its unit.
     */
    suspend fun selectItem(index: Int, currentValue: Boolean) {
        mutex.withLock {
            val mediaList = currentState.mediaList

            selectionManager.toggleSelection(mediaList[index] as MediaEntity)
            val newMediaEntities = selectionManager
                .getItemsForTab(
                    currentState.selectedTabIndex,
                    currentState.isSortByDateSelected
                )

            val selectedCount = selectionManager.getSelectedCount()

            updateUiState {
                copy(
                    mediaList = newMediaEntities,
                    hasSelection = selectedCount > 0,
                    isAllSelected = selectedCount >= newMediaEntities.filterIsInstance<MediaEntity>().size,
                    selectionCount = selectedCount,
                    selectedSize = this@OtherMediaViewModel.formatter.format(
                        bytes = selectionManager.getSelectedSize(),
                        showUnit = true
                    )
                )
            }
        }
    }

    /**
     * Clears toastMessage so a toast set by showDeletedMessage does not stay in state.
     */
    fun resetUiState() {
        updateUiState {
            copy(
                toastMessage = null,
            )
        }
    }

    /** Ends the screen's intro showcase. */
    fun cancelOperation() {
        updateUiState { copy(showScreenIntro = false) }
    }

    /** Reloads the tab once the system has deleted the selected media. */
    fun reload() {
        viewModelScope.launch { SelectMediaAction(this@OtherMediaViewModel)() }
    }

    /**
     * With date sorting, fileType is used as the month key and the whole month is set to the
     * opposite of isAllForFileType; otherwise the size category is used. A true isAllForFileType
     * means the group is fully selected, so the click deselects it. A null category changes no
     * selection but still republishes the list and counts. Here isAllSelected needs an exact match
     * between the selected count and the number of entities.
     */
    fun applySelectionAction(
        fileType: String?,
        sizeCategory: SizeCategory?,
        isAllForFileType: Boolean,
    ) {

        viewModelScope.launch(dispatcher.io) {
            if (currentState.isSortByDateSelected) {
                selectionManager.selectByMonth(
                    tabIndex = currentState.selectedTabIndex,
                    month = fileType.orEmpty(),
                    selected = !isAllForFileType
                )
            } else {
                sizeCategory?.let { selectableItem ->
                    selectionManager.selectByCategory(
                        tabIndex = currentState.selectedTabIndex,
                        category = selectableItem,
                        selected = !isAllForFileType
                    )
                }
            }
            val selectedCount = selectionManager.getSelectedCount()

            val items = selectionManager.getItemsForTab(
                currentState.selectedTabIndex,
                currentState.isSortByDateSelected
            )
            updateUiState {
                val totalSelectedSize = this@OtherMediaViewModel.formatter.format(
                    bytes = selectionManager.getSelectedSize(),
                    showUnit = true
                )

                copy(
                    selectionCount = selectedCount,
                    mediaList = items,
                    hasSelection = selectedCount > 0,
                    isAllSelected = selectedCount == items.filterIsInstance<MediaEntity>().size,
                    selectedSize = totalSelectedSize
                )
            }
        }
    }

    /**
     * Unlike the suspend overload, index here is a tab index and no lock is taken. It reloads that
     * tab's items from the selection manager, ends progress and shows the empty state for an empty
     * tab.
     */
    private fun updateSelection(index: Int) {
        val newMediaEntities = selectionManager
            .getItemsForTab(
                index,
                currentState.isSortByDateSelected
            )

        updateUiState {
            copy(
                isInProgress = false,
                noMediaFound = newMediaEntities.isEmpty(),
                mediaList = newMediaEntities,
            )
        }
    }

    /**
     * On R and later this needs MANAGE_STORAGE; below R it needs READ_STORAGE, but the prompt asks
     * for read and write. When the permission is granted through the prompt, the result handler
     * calls onGranted once the screen resumes.
     */
    private fun ensureStoragePermission(onGranted: () -> Unit) {
        // The stop action is registered before navigating. When the screen resumes, the grant is
        // checked again and onGranted runs only if it is now held; a denial leads to nothing.
        viewModelScope.launch {
            when {
                osVersionChecker.isAtLeastR() -> {
                    if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                        onGranted()
                    } else {
                        // Once permission is granted, continue to the move screen
                        setStopAction {
                            // This re-check runs in the stop action, not at registration time.
                            if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                                onGranted()
                            }
                        }
                        // Show permission prompt
                        emitAndSendEvent {
                            NavigationCommand.Navigate(
                                PermissionScreenDestination.createRoute(
                                    arrayOf(PermissionType.MANAGE_STORAGE)
                                )
                            )
                        }
                    }
                }

                else -> {
                    if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                        onGranted()
                    } else {
                        // Once permission is granted, continue to the move screen
                        setStopAction {
                            if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                                onGranted()
                            }
                        }
                        // Show permission prompt
                        emitAndSendEvent {
                            NavigationCommand.Navigate(
                                PermissionScreenDestination.createRoute(
                                    arrayOf(
                                        PermissionType.READ_STORAGE,
                                        PermissionType.WRITE_STORAGE
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * No stop action is registered here, so onGranted runs only if the permission is already held
     * when this is called. Below R the check is for WRITE_STORAGE, while the prompt asks for both
     * write and read.
     */
    private fun requestDeletePermission(onGranted: () -> Unit) {

        viewModelScope.launch {
            when {
                osVersionChecker.isAtLeastR() -> {
                    if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                        onGranted()
                    } else {
                        // Show permission prompt
                        emitAndSendEvent {
                            NavigationCommand.Navigate(
                                PermissionScreenDestination.createRoute(
                                    arrayOf(PermissionType.MANAGE_STORAGE)
                                )
                            )
                        }
                    }
                }

                else -> {
                    if (permissionManager.isGranted(PermissionType.WRITE_STORAGE)) {
                        onGranted()
                    } else {
                        // Show permission prompt
                        emitAndSendEvent {
                            NavigationCommand.Navigate(
                                PermissionScreenDestination.createRoute(
                                    arrayOf(PermissionType.WRITE_STORAGE, PermissionType.READ_STORAGE)
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The order of steps is: show progress, trash or delete, then the ad flow, which calls
     * onDeleteFinished. deleteSucceeded is set to true before trashing because trashAllFiles does
     * not write it for an empty list. join makes sure the final value is in place before
     * showDeleteAd reads it.
     */
    private fun deleteSelectedMedia() {
        viewModelScope.launch {
            updateUiState { copy(isInProgress = true) }
            // On newer Android versions the files are moved to the trash, otherwise deleted directly
            if (osVersionChecker.isAtLeastR() && canReload) {
                deleteSucceeded = true
                trashAllFiles()
                trashJob?.join()
            } else {
                // Used below R, or when the user chose permanent deletion. File deletion runs on
                // the IO dispatcher.
                deleteSucceeded = withContext(dispatcher.io) {
                    deleteFiles(currentItems.map { it.path })
                }
            }
            // Clearing isInPreview before showDeleteAd makes onDeleteFinished skip its own
            // NavigateBack. Only the back navigation inside onAdClosed is then emitted, once the
            // ad closes.
            if (isInPreview) {
                isInPreview = false
                showDeleteAd {
                    emitAndSendEvent { NavigationCommand.NavigateBack }
                    updateUiState { copy(noMediaFound = mediaList.isEmpty()) }
                }
            } else {
                showDeleteAd {
                    updateUiState { copy(noMediaFound = mediaList.isEmpty()) }
                }
            }
        }
    }

    /**
     * onDeleteFinished, which shows the toast and reloads, runs before the ad decision. onAdClosed
     * is registered as the start action first, so it is in place whichever branch follows. When
     * onBarcode reports that an interstitial can be shown, the load state carries the tag;
     * otherwise stop() is called.
     */
    private fun showDeleteAd(onAdClosed: () -> Unit) {
        viewModelScope.launch {
            tag = "st_del_ad"
            with(StorageViewModel) { storage.markActionPerformed() }
            onDeleteFinished(deleteSucceeded)
            adRepository.onDismiss(AdModule.STORAGE)
            setStartAction(onAdClosed)
            if (adRepository.onBarcode(AdModule.STORAGE, AdType.INTERSTITIAL)) {
                startWith(AdState.LoadState(adTag = tag))
            } else {
                stop()
            }
        }
    }

    /**
     * Opens the subscription screen. Called from the delete confirmation after the deferred delete
     * has been registered as the start action.
     */
    private fun openSubscription() {
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(SubscriptionScreenDestination.toRoute(true, false))
            }
        }
    }

    /**
     * Repeated calls with the same window type return at once. shouldShowPreview becomes true only
     * for non-premium users. The title is copied back unchanged.
     */
    fun setWindowType(windowType: WindowType) {
        if (currentWindowType == windowType) return
        currentWindowType = windowType
        viewModelScope.launch {
            val shouldShowRewardAd = !subscriptionRepository.isPremium()
            updateUiState {
                copy(
                    shouldShowPreview = shouldShowRewardAd,
                    title = this.title,
                )
            }
        }
    }

    override fun onPaused() {
        release()
    }

    /**
     * Applies the choice to every SizeCategory of the current tab, so every item ends up selected
     * or deselected. isAllSelected takes the requested value instead of a computed one.
     */
    private fun selectAll(isAllMediaSelected: Boolean) {
        viewModelScope.launch(dispatcher.io) {
            SizeCategory.entries.forEach { selectionManager.selectByCategory(currentState.selectedTabIndex, it, isAllMediaSelected) }
            val selectedCount = selectionManager.getSelectedCount()
            val items = selectionManager.getItemsForTab(
                currentState.selectedTabIndex,
                currentState.isSortByDateSelected
            )
            updateUiState {
                copy(
                    mediaList = items,
                    hasSelection = selectedCount > 0,
                    isAllSelected = isAllMediaSelected,
                    selectionCount = selectedCount,
                )
            }
        }
    }

    override fun onReleased() {
        updateUiState { copy(isInProgress = true) }
    }

    /**
     * Progress and the new tab index are published first. updateSelection then replaces the list
     * and clears progress in the same call.
     */
    fun onTabSelected(index: Int) {
        updateUiState { copy(isInProgress = true, selectedTabIndex = index) }
        updateSelection(index)
    }

    /**
     * The toast count comes from currentItems before they are cleared, so this order must stay.
     * Progress is set to true and is cleared by the new loader's first emission. Cancelling
     * loadJob before relaunching stops the old collector from overwriting the reloaded list.
     */
    fun onDeleteFinished(showToast: Boolean) {
        if (showToast) {
            showDeletedMessage(currentItems.size)
        }
        updateUiState {
            copy(
                isInProgress = true,
                hasSelection = false,
                isAllSelected = false,
                selectionCount = 0,
            )
        }
        if (isInPreview) {
            isInPreview = false
            emitAndSendEvent { NavigationCommand.NavigateBack }
        }
        currentItems = emptyList()
        loadJob?.cancel()
        when (currentTab) {
            MediaType2.MyFolders -> loadMyFolders()
            MediaType2.Audios -> loadAudios()
            MediaType2.Downloads -> loadDownloads()
            else -> loadMediaFiles()
        }
    }

    /**
     * Formats the deletion message with the count and the title built at construction. For
     * example, 3 items in the Images tab give the success string filled with 3 and the images
     * title.
     */
    private fun showDeletedMessage(count: Int) {
        val message = stringResource.getString(
            StringResourceIds.deletion_success_description,
            count,
            uiState.title
        )
        updateUiState { copy(toastMessage = message) }
    }

    /**
     * Snapshots the selection into currentItems before the permission check, so later selection
     * changes do not alter what is deleted. The event records that snapshot's size.
     */
    private fun startDelete(isInsidePreview: Boolean) {
        isInPreview = isInsidePreview
        currentItems = selectionManager.getSelectedItems()
        eventLogger.trackEvent("all_media_delete_clicked", mapOf("deletion_count" to currentItems.size))
        requestDeletePermission {
            deleteSelectedMedia()
        }
    }

    /**
     * Created for a single action and discarded afterwards. All its effects go through the
     * viewModel reference.
     */
    class ActionHandler(
        private val action: MediaListAction,
        private val viewModel: OtherMediaViewModel
    ) {

        /**
         * A long click is ignored once selection mode is on; otherwise it selects the item. Every
         * other action goes to handleOther.
         */
        suspend fun invoke(scope: CoroutineScope) {
            if (action is MediaListAction.OnItemLongClick) {
                if (viewModel.currentState.isSelectionModeEnabled) return
                viewModel.selectItem(action.index, action.currentValue)
                return
            }

            handleOther(action)
        }

        private suspend fun handleOther(action: MediaListAction) {
            when (action) {
                is MediaListAction.OnItemLongClick ->
                    viewModel.selectItem(action.index, action.currentValue)

                is MediaListAction.OnItemSelected ->
                    viewModel.selectItem(action.index, action.currentValue)

                // Switches the grid between 2 and 4 columns; any value other than 2 becomes 2.
                MediaListAction.OnGridClick ->
                    viewModel.updateState { toggleViewMode(it) }

                is MediaListAction.OnSortByDateClick -> {
                    // showProgress also sets isSortByDateSelected to true, so the date flag and
                    // the date-ordered list below agree. The list scrolls to the top after the new
                    // list is published.
                    viewModel.updateState { showProgress(it) }
                    val list = viewModel.selectionManager.getItemsForTab(viewModel.currentState.selectedTabIndex, true)
                    viewModel.updateState { withSelectedItems(list, it) }
                    action.state.scrollToItem(0)
                }

                is MediaListAction.OnSortBySize -> {
                    // showProgress briefly sets date sorting to true; the copy in the next update
                    // sets it back to false together with the size-ordered list.
                    viewModel.updateState { showProgress(it) }
                    val list = viewModel.selectionManager.getItemsForTab(viewModel.currentState.selectedTabIndex, false)
                    viewModel.updateState { withItems(list, it).copy(isSortByDateSelected = false) }
                    action.state.scrollToItem(0)
                }

                // Toggles against the current allMediaSelected flag.
                MediaListAction.OnSelectAllClick ->
                    viewModel.selectAll(!viewModel.currentState.allMediaSelected)

                is MediaListAction.OnItemSelectedFromPreview ->
                    viewModel.toggleMediaEntitySelection(action.mediaEntityModel, action.currentValue)

                is MediaListAction.OnItemFavoriteFromPreview ->
                    viewModel.toggleMediaEntity(action.mediaEntityModel, action.currentValue)

                is MediaListAction.OnDeleteClick -> {
                    // Assigned before the confirmation, so the dialog text and the later
                    // trash-or-delete choice both follow moveToTrash.
                    viewModel.canReload = action.moveToTrash
                    // The dialog opens only when something is selected and the list is not empty;
                    // otherwise the click does nothing.
                    if (viewModel.currentState.selectionCount > 0 && !viewModel.currentState.noMediaFound) {
                        // In trash mode every tab uses the same restorable-trash wording.
                        // Permanent deletion has separate wording for audio and documents, and
                        // shared wording for the rest.
                        val title = if (viewModel.canReload) {
                            when (viewModel.currentTab) {
                                MediaType2.Images,
                                MediaType2.Videos,
                                MediaType2.Audios,
                                MediaType2.Documents,
                                MediaType2.MyFolders,
                                MediaType2.Downloads ->
                                    StringResourceIds.send_this_to_trash_it_can_be_restore_later
                            }
                        } else {
                            when (viewModel.currentTab) {
                                MediaType2.Audios ->
                                    StringResourceIds.do_you_want_to_delete_selected_audio

                                MediaType2.Documents ->
                                    StringResourceIds.do_you_want_to_delete_selected_document

                                MediaType2.Images,
                                MediaType2.Videos,
                                MediaType2.MyFolders,
                                MediaType2.Downloads ->
                                    StringResourceIds.delete_this_forever_this_Action_cannot_be_undone
                            }
                        }
                        // Confirming dismisses the dialog. A non-premium user with the experiment
                        // enabled first sees the subscription screen, with the deletion deferred
                        // as a start action. Everyone else has a reminder scheduled and the
                        // deletion starts at once. Both paths pass the current isInPreview.
                        viewModel.showDialog(
                            configuration = viewModel.dialogProvider.createConfirmationDialog(
                                description = viewModel.stringResource.get(title),
                                onConfirm = {
                                    viewModel.dismissDialog()
                                    // Non-premium users may be shown the premium screen before the deletion runs
                                    if (!viewModel.subscriptionRepository.isPremium() &&
                                        viewModel.experiments.isEnabled(
                                            ExperimentKey.ShowPremiumScreenBeforeAction,
                                            ModuleType.STORAGE
                                        )
                                    ) {
                                        viewModel.setStartAction {
                                            viewModel.startDelete(viewModel.isInPreview)
                                        }
                                        viewModel.openSubscription()
                                    } else {
                                        viewModel.featureUsageChecker.scheduleReminder(ModuleType.STORAGE)
                                        viewModel.startDelete(viewModel.isInPreview)
                                    }
                                },
                                onDismiss = { viewModel.dismissDialog() }
                            )
                        )
                    }
                }

                // Back press is handled in priority order: close the preview, then leave selection
                // mode by clearing the selection and rebuilding the list, and only otherwise
                // navigate back.
                MediaListAction.OnBackPress -> {
                    if (viewModel.currentState.shouldShowPreview) {
                        viewModel.updateState { hidePreview(it) }
                    } else if (viewModel.currentState.isSelectionModeEnabled) {
                        viewModel.selectionManager.clearSelection()
                        val list = viewModel.selectionManager.getItemsForTab(
                            viewModel.currentState.selectedTabIndex,
                            viewModel.currentState.isSortByDateSelected
                        )
                        viewModel.updateState { withDeleteItems(list, it) }
                    } else {
                        viewModel.emitAndSendEvent { emptyEffect() }
                    }
                }

                MediaListAction.ScreenIntroCompleted ->
                    viewModel.cancelOperation()

                is MediaListAction.ViewItem -> {
                    // Images open the in-app preview and set isInPreview. Any other kind is handed
                    // to an external app through importUri, whose result is cast to Intent and
                    // throws if it is not one. Progress is shown around that step.
                    val uri = Uri.parse(action.mediaEntityModel.uri)
                    when (viewModel.intentProviderHelper.openSource(uri)) {
                        MediaKind.IMAGE -> {
                            viewModel.isInPreview = true
                            viewModel.emitAndSendEvent { showMediaPreview(action) }
                        }

                        else -> {
                            viewModel.updateState { showLoadingState(it) }
                            val intent = viewModel.intentProviderHelper.importUri(uri) as Intent
                            viewModel.emitAndSendEvent { launchIntent(intent) }
                            viewModel.updateState { resetLoading(it) }
                        }
                    }
                }

                // Clears the preview flag and the preview state, then navigates back.
                MediaListAction.OnClosePreviewClick -> {
                    viewModel.isInPreview = false
                    viewModel.updateState { hidePreview(it) }
                    viewModel.emitAndSendEvent { emptyEffectAfterAction() }
                }

                is MediaListAction.ShowImageDetails ->
                    viewModel.emitAndSendEvent { showMediaInformation(action) }

                // Hides the empty state before folder creation.
                MediaListAction.OnCreateFolderClick ->
                    viewModel.updateState { hideEmptyState(it) }

                // Shows the empty state after a move to the lock folder succeeds.
                MediaListAction.OnMovedToLockSuccess ->
                    viewModel.updateState { showEmptyState(it) }

                is MediaListAction.OnMoveClick -> {
                    // The selected items are stored in sessionRepo before the permission check, so
                    // the explorer can read them even if navigation happens later through the stop
                    // action. Media tabs use MOVE_MEDIA and file tabs use MOVE_FIlES.
                    viewModel.updateState { showLoadingState(it) }

                    val mode = when (viewModel.currentTab) {
                        MediaType2.Images,
                        MediaType2.Videos,
                        MediaType2.Audios -> {
                            viewModel.sessionRepo.setSelectedItems(viewModel.selectionManager.getSelectedItems())
                            FileExplorerMode.MOVE_MEDIA
                        }

                        MediaType2.Documents,
                        MediaType2.MyFolders,
                        MediaType2.Downloads -> {
                            viewModel.sessionRepo.setPendingItems(
                                viewModel.selectionManager.getSelectedItems()
                            )
                            FileExplorerMode.MOVE_FIlES
                        }
                    }

                    viewModel.ensureStoragePermission {
                        viewModel.emitAndSendEvent { fileExplorerEffect(mode) }
                    }
                    // Progress is cleared right after the permission request, not after
                    // navigation, which may only happen once the screen resumes.
                    viewModel.updateState { clearOperationState(it) }
                }

                is MediaListAction.ActivityAction -> {
                    // The block is registered as the start action before the biometric check. The
                    // check itself happens straight away.
                    viewModel.setStartAction {
                        viewModel.viewModelScope.launch {

                        }
                    }
                    // The biometric check is started straight away with the action's activity.
                    viewModel.lockAuthenticator.verifyBiometric(action.activity)
                }

                is MediaListAction.OnShareClick -> {
                    viewModel.viewModelScope.launch {

                    }
                }

                MediaListAction.OnMovedSuccess -> {
                    viewModel.viewModelScope.launch {

                    }
                }

                is MediaListAction.OnDateSelectAllClick ->
                    viewModel.applySelectionAction(action.item.title, action.item.type, action.item.isAllMediaSelected)

                is MediaListAction.OnMoveToLockClick ->
                    viewModel.ensureStoragePermission {
                        viewModel.emitAndSendEvent { createFolderEffect() }
                    }

                is MediaListAction.OnItemFavourite ->
                    viewModel.selectionManager.toggleSelection(viewModel.currentState.mediaList[action.index] as MediaEntity)

                // Delegates to reload.
                MediaListAction.DeleteItems ->
                    viewModel.reload()

                else -> Unit
            }
        }

        /**
         * Pure AllMediaState-to-AllMediaState transforms and NavigationCommand builders, passed to
         * updateState and emitAndSendEvent.
         */
        companion object {

            /**
             * Ends progress and replaces the list. The sort flag keeps the true value set by
             * showProgress.
             */
            fun withSelectedItems(t: List<Any?>, o: AllMediaState): AllMediaState {
                return o.copy(
                    isInProgress = false,
                    mediaList = t
                )
            }

            fun hidePreview(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(
                    shouldShowPreview = false
                )
            }


            /**
             * For example, gridSize 2 becomes 4, and 4 or any other value becomes 2.
             */
            fun toggleViewMode(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(gridSize = if (allMediaState.gridSize == 2) 4 else 2)
            }

            fun showEmptyState(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(noMediaFound = true)
            }

            fun hideEmptyState(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(noMediaFound = false)
            }

            fun showLoadingState(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(isInProgress = true)
            }

            fun withItems(items: List<Any?>, state: AllMediaState): AllMediaState = state.copy(
                isInProgress = false,
                mediaList = items
            )
            /**
             * Sets the date sort flag as well as progress, which is why the size-sort path
             * overrides the flag afterwards.
             */
            fun showProgress(s: AllMediaState): AllMediaState = s.copy(
                isInProgress = true,
                isSortByDateSelected = true
            )
            fun resetLoading(allMediaState: AllMediaState): AllMediaState {
                return allMediaState.copy(isInProgress = false)
            }

            /**
             * This throws ClassCastException for any action other than ViewItem. The ViewItem
             * branch is the only caller.
             */
            fun showMediaPreview(action: MediaListAction): NavigationCommand {
                return NavigationCommand.Navigate(
                    AudiosMediaListPreviewDestination.createRoute(
                        selectedItemId = (action as MediaListAction.ViewItem).mediaEntityModel.id
                    )
                )
            }

            /**
             * This throws ClassCastException for any action other than ShowImageDetails.
             */
            fun showMediaInformation(action: MediaListAction): NavigationCommand {
                return NavigationCommand.Navigate(
                    MediaInformationDialogDestination.createRoute(
                        (action as MediaListAction.ShowImageDetails).mediaEntityModel
                    )
                )
            }

            /**
             * Builds a file explorer route limited to folder creation, used after a lock move is
             * requested.
             */
            fun createFolderEffect() : NavigationCommand.Navigate {
                return NavigationCommand.Navigate(
                    FileExplorerScreenDestination.buildRoute(
                        FileExplorerMode.CREATE_FOLDER_ONLY,
                    )
                )
            }

            /**
             * Builds an explorer route in the given mode, chosen by tab in the move flow.
             */
            fun fileExplorerEffect(mode: FileExplorerMode): NavigationCommand {
                return NavigationCommand.Navigate(
                    FileExplorerScreenDestination.buildRoute(mode)
                )
            }

            fun clearOperationState(s: AllMediaState): AllMediaState = s.copy(
                isInProgress = false
            )

            /**
             * Leaves selection mode, resets the count and the all-selected flag, replaces
             * toastMessage and publishes the rebuilt list.
             */
            fun withDeleteItems(t: List<Any?>, o: AllMediaState): AllMediaState {
                return o.copy(
                    isSelectionModeEnabled = false,
                    isAllSelected = false,
                    selectionCount = 0,
                    toastMessage = "",
                    mediaList = t
                )
            }

            /**
             * Returns the same NavigateBack command as emptyEffect; it is used when the preview
             * closes.
             */
            fun emptyEffectAfterAction(): NavigationCommand {
                return NavigationCommand.NavigateBack
            }

            fun emptyEffect(): NavigationCommand {
                return NavigationCommand.NavigateBack
            }

            /**
             * Wraps the external viewer intent built in the ViewItem branch.
             */
            fun launchIntent(intent: Intent): NavigationCommand {
                return NavigationCommand.LaunchIntent(intent)
            }
        }
    }

}
