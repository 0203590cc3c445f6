/*
 * Runs the storage home screen: it checks storage permission, loads media through the core and
 * turns the resulting groups into the section list that the screen shows. The chain is
 * collectHomeStats, then updateMediaList, and on the first successful load observeMediaGroups and
 * observeToggles. Those two feed counts and flags into HomeStateProvider and store a fresh section
 * list in Compose state. The screen's state comes from HomeStateProvider's observed state plus
 * local updateUiState changes such as dialogs and recommendation cards. Screen and lock events
 * pass through handleHomeEvent, which checks permissions before it emits NavigationCommand values.
 */
package com.zalrozo.beam.melnolia.presentation.home

import app.media.analysis.MediaGroup
import app.analytics3.AnalyticsTracker
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.media.model.MediaWithTitleModel
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import core.ClutterFlyCore
import app.destinations.HomeScreenDestination
import app.destinations.LockScreenDestination
import app.destinations.MediaGroupScreenDestination
import app.destinations.MediaListScreenDestination
import app.destinations.MessagesScreenDestination
import app.destinations.OtherMediaScreenDestination
import app.destinations.PermissionScreenDestination
import app.destinations.TrashMediaListScreenDestination
import app.core.dispatch.DispatcherProvider
import app.files.FileFlowProvider
import es.FeatureFlags
import home.StartDestination as HomeNavigationType
import app.home.HomeScreenDataItem
import app.home.HomeStateProvider
import app.home.HomeUiState
import java.util.concurrent.atomic.AtomicBoolean
import app.storage3.KeyValueStore2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.LoadResult
import app.media7.MediaType2
import app.account.ModuleType
import app.ui.util.NavigationCommand
import osversion.OsVersionChecker
import permissions.PermissionManager
import app.reminder2.ReminderPolicy
import app.setuplock.SetupLockEvent
import app.setuplock.SetupLockViewModel
import app.state4.StateViewModel
import storage.StorageVersionChecker
import app.ui.components3.ExtendedWindowCategory
import windowsize.WindowCategory
import windowsize.WindowSize

/**
 * lockAuthenticator is a plain constructor parameter that init copies into the field of the same
 * name, so it is set before observeLockEvents subscribes to its events.
 */
class HomeVM(
    private val melnoLiaCore: ClutterFlyCore,
    private val permissionManager: PermissionManager,
    private val osVersionChecker: OsVersionChecker,
    private val eventLogger: AnalyticsTracker,
    private val homeItemsProvider: HomeStateProvider,
    private val storageRepo: FileFlowProvider,
    private val dispatcher: DispatcherProvider,
    private val storage: KeyValueStore2,
    lockAuthenticator: SetupLockViewModel,
    private val timestampSource: FeatureFlags,
    appFeatureUsageChecker: ReminderPolicy,
    savedStateHandle: SavedStateHandle,
) : StateViewModel<HomeUiState, NavigationCommand>() {

    /**
     * Comes from the saved state handle at construction and is replaced when onWindowSizeChanged
     * reports a different type. observeMediaGroups reads it to decide on a one-time redirect to
     * the WhatsApp or similar-images screen.
     */
    private var homeNavigationType = HomeScreenDestination.fromSavedStateHandle(savedStateHandle).navigationType

    /**
     * Returned as initialState; later changes go through updateState and updateUiState.
     */
    private val uiState = HomeUiState()
    /**
     * Starts true and is cleared by getAndSet in updateMediaList. This means observeMediaGroups
     * and observeToggles start at most once per view model, even though loadMedia can emit many
     * times and rescans call collectHomeStats again. Checking and clearing happen in one atomic
     * step.
     */
    private val shouldReload = AtomicBoolean(true)
    /**
     * Held in Compose state so that composables reading currentSections() are notified when
     * setSections replaces the list.
     */
    private val selectedItem = mutableStateOf<List<HomeSectionData>>(emptyList())
    private val lockAuthenticator: SetupLockViewModel
    /**
     * Stays null until the first onWindowSizeChanged call, which also uses it as a first-report
     * marker. Other readers fall back to MOBILE_PORTRAIT while it is null.
     */
    private var windowCategory: WindowCategory? = null
    private var extendedWindowCategory: ExtendedWindowCategory? = null
    /**
     * Keeps the collection of homeItemsProvider.observeState so refreshStorageState can cancel it
     * before starting a new one; otherwise two collectors would both push state.
     */
    private var stateJob: Job? = null


    override val initialState: HomeUiState get() = uiState

    /**
     * Schedules the STORAGE reminder, then launches the permission-gated load. Lock events and
     * provider state are subscribed here, and each of them runs in viewModelScope.
     */
    init {
        this.lockAuthenticator = lockAuthenticator
        appFeatureUsageChecker.scheduleReminder(ModuleType.STORAGE)
        loadInitialMedia()

        observeLockEvents()
        stateJob = homeItemsProvider.observeState().onEach { state ->
            updateState { state }
        }.launchIn(viewModelScope)

    }

    /**
     * A null dialogConfiguration means no dialog is shown.
     */
    private fun clearDialogConfiguration() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    private fun showDialog(configuration: DialogConfiguration) {
        updateUiState { copy(dialogConfiguration = configuration) }
    }

    /**
     * Media loads only if storage permission is already granted. Otherwise
     * checkMediaStoragePermission clears the flags and opens the permission screen, and nothing
     * loads until a later call such as BooleanChanged(enabled = true) or OnRescan.
     */
    private fun loadInitialMedia() {
        checkMediaStoragePermission {
            collectHomeStats()
        }
    }

    /**
     * Failed and error results are ignored. Success is routed through
     * handleHomeEvent(OnAuthSuccess) so it reaches the lock screen the same way as the other
     * paths. An unsupported device hides the safe folder, and the confirmation events show or
     * clear the shared dialog slot.
     */
    private fun observeLockEvents() {
        lockAuthenticator.events.onEach { setupLockEvent ->
            when (setupLockEvent) {
                SetupLockEvent.OnAuthenticationFailed -> Unit

                is SetupLockEvent.OnAuthenticationError -> Unit

                SetupLockEvent.OnAuthenticationSucceeded -> handleHomeEvent(HomeEvent.OnAuthSuccess)

                SetupLockEvent.OnDeviceNotSupported -> {
                    updateUiState { copy(isSafeFolderAvailable = false) }
                }

                is SetupLockEvent.OnLaunchEnrollmentIntent -> emitAndSendEvent {
                    // Pairs the enrollment intent with the system security settings screen as
                    // failureIntent.
                    NavigationCommand.LaunchIntentWithFallBack(
                        successIntent = setupLockEvent.intent,
                        failureIntent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                    )
                }

                SetupLockEvent.DismissSetupLockConfirmation -> clearDialogConfiguration()

                is SetupLockEvent.ShowSetupLockConfirmation -> showDialog(setupLockEvent.configuration)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Only the first call records the window and extended categories; later size changes leave
     * them untouched. A change of navigation type sets showHomeUiContent to true only for HOME.
     * For example, with a saved WHATSAPP and a reported HOME, the type becomes HOME and content is
     * shown.
     */
    fun onWindowSizeChanged(windowSize: WindowSize, homeNavigationType: HomeNavigationType) {
        if (windowCategory == null) {
            windowCategory = windowSize.category
            extendedWindowCategory = windowSize.extendedCategory

            // ifEmpty keeps any sections that observeMediaGroups has already set, and builds the
            // default categories only when none exist.
            setSections(currentSections().ifEmpty { homeItemsProvider.createCategories(windowSize.category) })
        }

        if (this.homeNavigationType != homeNavigationType) {
            this.homeNavigationType = homeNavigationType
            updateUiState { copy(showHomeUiContent = this@HomeVM.homeNavigationType == HomeNavigationType.HOME) }

        }
    }

    /**
     * While home content is hidden, the saved navigation type triggers one redirect: WHATSAPP goes
     * to the Whatsapp(0) media list and SIMILAR goes to the SimilarImages(0) group screen. Setting
     * showHomeUiContent to true afterwards stops the redirect from repeating. Each emission of the
     * trash flow then rebuilds the sections.
     */
    private fun observeMediaGroups() {
        if (currentState.showHomeUiContent.not()) {
            when (homeNavigationType) {
                HomeNavigationType.WHATSAPP -> {
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            MediaListScreenDestination.toRoute(
                                MediaType.Whatsapp(0)
                            )
                        )
                    }
                }

                HomeNavigationType.SIMILAR -> {
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            MediaGroupScreenDestination.createRoute(
                                MediaType.SimilarImages(0)
                            )
                        )
                    }
                }

                else -> Unit
            }

            updateUiState { copy(showHomeUiContent = true) }
        }

        storageRepo.getTrashFlow().map {
            // Requires an AllMedia entry in mediaTypes; first throws if none exists. Its
            // groupCount becomes the provider's item count.
            val allMediaList = it.mediaTypes.first { type -> type is MediaGroup.AllMedia }
            homeItemsProvider.setItemCount(
                allMediaList.groupCount
            )
            // Sections are built on the io dispatcher, and the result returns to the collecting
            // context for setSections.
            withContext(dispatcher.io) {
                // Fall back to portrait categories until a window size has been reported
                val window = windowCategory ?: WindowCategory.MOBILE_PORTRAIT
                val extendedWindow = extendedWindowCategory ?: ExtendedWindowCategory.LM_PORTRAIT
                homeItemsProvider.buildHomeItems(
                    window,
                    extendedWindow,
                    currentSections(),
                    it.mediaTypes,
                    it.isAnalyzing
                )
            }
        }.onEach {
            setSections(it)
        }.launchIn(viewModelScope)
    }

    private fun setSections(list: List<HomeSectionData>) {
        selectedItem.value = list
    }

    fun currentSections() = selectedItem.value

    /**
     * On OS versions that support it, only MANAGE_STORAGE is checked and requested. Otherwise
     * READ_STORAGE is checked, but the permission screen asks for both READ_STORAGE and
     * WRITE_STORAGE. onGranted runs inside the launched coroutine.
     */
    private fun requestStorageAccess(onGranted: () -> Unit) {
        viewModelScope.launch {
            if (osVersionChecker.supportsManageStorage()) {
                if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) onGranted()
                else emitAndSendEvent {
                    NavigationCommand.Navigate(
                        PermissionScreenDestination.createRoute(
                            arrayOf(
                                PermissionType.MANAGE_STORAGE
                            )
                        )
                    )
                }
            } else {
                if (permissionManager.isGranted(PermissionType.READ_STORAGE)) onGranted()
                else emitAndSendEvent {
                    NavigationCommand.Navigate(
                        PermissionScreenDestination.createRoute(
                            arrayOf(
                                PermissionType.READ_STORAGE,
                                PermissionType.WRITE_STORAGE,
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Checks the storage permission chosen once in the companion object. On denial,
     * updateFlags(false, false, false) clears the provider's three flags before navigating.
     * WRITE_STORAGE is added as an extra request only when storage is not scoped.
     */
    private fun checkMediaStoragePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            if (permissionManager.isGranted(storagePermission)) onGranted() else {
                homeItemsProvider.updateFlags(
                    false,
                    false,
                    false
                )
                emitAndSendEvent {
                    NavigationCommand.Navigate(
                        PermissionScreenDestination.createRoute(
                            arrayOf(
                                storagePermission
                            ),
                            otherPermissionTypeArray = if (!StorageVersionChecker.isScopedStorage())
                                arrayOf(PermissionType.WRITE_STORAGE)
                            else null
                        )
                    )
                }
            }
        }
    }

    private fun checkSmsPermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            osVersionChecker.checkVersion()
            // checkVersion runs first. When SMS permission is not required, the || skips the
            // permission query and onGranted runs directly.
            if (!osVersionChecker.requiresSmsPermission() || permissionManager.isGranted(PermissionType.READ_SMS_MMS)) onGranted()
            else emitAndSendEvent {
                NavigationCommand.Navigate(
                    PermissionScreenDestination.createRoute(
                        arrayOf(PermissionType.READ_SMS_MMS)
                    )
                )
            }
        }
    }

    /**
     * Runs on io. The core receives the list, and the first call starts the observers.
     * analyzeMedia is launched as a child of the withContext scope, and withContext waits for its
     * children, so this function returns only after analysis ends. Until then the next loadMedia
     * emission in collectHomeStats is not handled.
     */
    private suspend fun updateMediaList(mediaList: List<MediaWithTitleModel<com.zalrozo.storage.engine.api.old.model.MediaEntity>?>) {
        withContext(dispatcher.io) {
            melnoLiaCore.setMedia(mediaList)
            if (shouldReload.getAndSet(false)) {
                observeMediaGroups()
                observeToggles()
            }
            launch {
                melnoLiaCore.analyzeMedia()
            }
        }
    }

    /**
     * The rescans, the reset and the reload run one after another on io. shouldReload is already
     * false at this point, so observeMediaGroups and observeToggles are not started again. Only
     * the provider state collection is restarted in place of the old stateJob.
     */
    private fun refreshStorageState() {
        viewModelScope.launch(dispatcher.io) {
            melnoLiaCore.rescanMedia(false)
            melnoLiaCore.rescanImages(false)
            melnoLiaCore.rescanVideos(false)
            melnoLiaCore.resetAnalysis()
            collectHomeStats()
            stateJob?.cancel()
            stateJob = homeItemsProvider.observeState().onEach { state ->
                updateState { state }
            }.launchIn(viewModelScope)
        }
    }

    /**
     * Every emission of loadMedia sets all three provider flags to true, whatever its result. Only
     * LoadResult.Success values reach updateMediaList; other results are dropped. Because collect
     * suspends inside updateMediaList, emissions are handled one at a time.
     */
    private fun collectHomeStats() {
        viewModelScope.launch {
            melnoLiaCore.loadMedia()
                .onEach {
                    homeItemsProvider.updateFlags(
                        true,
                        true,
                        true
                    )
                }.collect {
                    if (it is LoadResult.Success)
                        updateMediaList(it.data)
                }
        }
    }

    /**
     * Starts three child coroutines that collect the core's switches for the life of
     * viewModelScope. Each one passes the inverted value to the provider.
     */
    private fun observeToggles() {
        viewModelScope.launch {
            launch {
                melnoLiaCore.recommendationsEnabled().collect {
                    homeItemsProvider.setStorageIntroVisible(!it)
                    // Skips only this emission while analysis is running; collection goes on.
                    if (currentState.isAnalyzingInProgress)
                        return@collect
                    // first() takes the current value of each flow and adds up every media size
                    // across all of its groups. For example, groups sized [10, 20] and [5] give
                    // 35. The starred total is stored under the similar key and the recent total
                    // under the duplicate key.
                    val similarImagesSize = storageRepo.getStarredFlow()
                        .first().sumOf { group -> group.mediaList.sumOf { it.size } }
                    val duplicateImagesSize = storageRepo.getRecentFlow()
                        .first().sumOf { group -> group.mediaList.sumOf { it.size } }
                    storage.store(
                        "recommendations_storage_duplicate",
                        duplicateImagesSize
                    )
                    storage.store(
                        "recommendations_storage_similar",
                        similarImagesSize
                    )
                }
            }
            launch {
                melnoLiaCore.duplicatesEnabled().collect {
                    homeItemsProvider.setSelectionMode(!it)
                }
            }

            launch {
                melnoLiaCore.similarEnabled().collect {
                    homeItemsProvider.setScanning(!it)
                }
            }
        }
    }

    /**
     * Each event is handled in its own coroutine in viewModelScope, so a slow permission check
     * does not block later events.
     */
    fun handleHomeEvent(homeUiEvents: HomeEvent) {
        viewModelScope.launch {
            when (homeUiEvents) {
                is HomeEvent.BooleanChanged -> {
                    // Only enabled = true reloads; a false value does nothing.
                    if (homeUiEvents.enabled) collectHomeStats()
                }

                is HomeEvent.MediaTypeChanged -> {
                    val mediaType = homeUiEvents.mediaType
                    // Logging and navigation happen only after the storage permission is granted,
                    // and the event is logged before navigating. The first when is an expression
                    // with no else, so every MediaType subtype must be listed there.
                    checkMediaStoragePermission {
                        viewModelScope.launch {
                            eventLogger.logEvent(
                                when (mediaType) {
                                    is MediaType.AllMedia -> "all_media_module_selected"
                                    is MediaType.BlurImages -> "blur_images_module_selected"
                                    is MediaType.DuplicateImages -> "duplicate_images_module_selected"
                                    is MediaType.DuplicateVideos -> "duplicate_videos_module_selected"
                                    is MediaType.Facebook -> "facebook_media_module_selected"
                                    is MediaType.Line -> "line_media_module_selected"
                                    is MediaType.Notes -> "notes_module_selected"
                                    is MediaType.RelatedImages -> "related_images_module_selected"
                                    is MediaType.ScreenShots -> "screenshots_module_selected"
                                    is MediaType.Signal -> "signal_media_module_selected"
                                    is MediaType.SimilarImages -> "similar_images_module_selected"
                                    is MediaType.Telegram -> "telegram_media_module_selected"
                                    is MediaType.WeChat -> "wechat_media_module_selected"
                                    is MediaType.Whatsapp -> "whatsapp_media_module_selected"
                                    is MediaType.Favourite -> "favourite_media_module_selected"
                                    is MediaType.Safe -> "safe_media_module_selected"
                                }
                            )

                            // Types shown as flat lists go to the media list screen, Safe goes to
                            // the lock screen, and the grouped types go to the media group screen.
                            when (mediaType) {
                                is MediaType.AllMedia, is MediaType.Whatsapp, is MediaType.Facebook,
                                is MediaType.Telegram, is MediaType.Signal, is MediaType.Line,
                                is MediaType.WeChat, is MediaType.ScreenShots, is MediaType.Notes,
                                is MediaType.Favourite, is MediaType.BlurImages -> {
                                    emitAndSendEvent { NavigationCommand.Navigate(MediaListScreenDestination.toRoute(mediaType)) }
                                }

                                is MediaType.Safe -> {
                                    emitAndSendEvent { NavigationCommand.Navigate(LockScreenDestination) }
                                }

                                is MediaType.DuplicateImages, is MediaType.DuplicateVideos,
                                is MediaType.SimilarImages, is MediaType.RelatedImages -> {
                                    emitAndSendEvent {
                                        NavigationCommand.Navigate(
                                            MediaGroupScreenDestination.createRoute(
                                                mediaType
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }


                is HomeEvent.ActivityLaunch -> {
                    // The outcome arrives through lockAuthenticator.events, which
                    // observeLockEvents handles.
                    lockAuthenticator.verifyBiometric(homeUiEvents.activity)
                }

                is HomeEvent.ActivityOpen -> {
                    lockAuthenticator.showSetupLock(homeUiEvents.activity)
                }

                HomeEvent.BackPress -> emitAndSendEvent { NavigationCommand.NavigateBack }
                HomeEvent.DownloadsButton -> requestStorageAccess {
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            OtherMediaScreenDestination.buildRoute(
                                MediaType2.Downloads
                            )
                        )
                    }
                }

                HomeEvent.FavoriteButton -> {
                    // Reuses the mediaType of the first Favourite item found in the Items
                    // sections, and falls back to Favourite(0) when there is none.
                    val sections = currentSections().asSequence()
                        .filterIsInstance<HomeSectionData.Items>()
                        .flatMap { it.items }
                        .filter { it.mediaType is MediaType.Favourite }
                        .toList()
                    val mediaType = if (sections.isNotEmpty()) sections.first().mediaType
                    else MediaType.Favourite(0)
                    viewModelScope.launch {
                        emitAndSendEvent {
                            NavigationCommand.Navigate(
                                MediaListScreenDestination.toRoute(
                                    mediaType
                                )
                            )
                        }
                    }
                }

                HomeEvent.MessagesButton -> checkSmsPermission {
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            MessagesScreenDestination
                        )
                    }
                }

                HomeEvent.MyFoldersButton -> {
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            OtherMediaScreenDestination.buildRoute(
                                MediaType2.MyFolders
                            )
                        )
                    }
                }

                HomeEvent.OnAuthSuccess -> {
                    emitAndSendEvent { NavigationCommand.Navigate(LockScreenDestination) }
                }

                HomeEvent.OnDuplicateRecommendation -> {
                    // Clears the card and records it through markSaved under the STORAGE_DUPLICATE
                    // key.
                    updateUiState { copy(duplicateImagesItem = null) }
                    timestampSource.markSaved(FeatureFlags.ReminderType.STORAGE_DUPLICATE)
                }

                HomeEvent.OnRescan -> {
                    checkMediaStoragePermission {
                        // Resets the provider and swaps in default categories for the recorded
                        // window, or for portrait if none is recorded. These stay in place until
                        // the trash flow emits again after refreshStorageState.
                        homeItemsProvider.reset()
                        setSections(
                            homeItemsProvider.createCategories(
                                windowCategory ?: WindowCategory.MOBILE_PORTRAIT
                            )
                        )
                        refreshStorageState()
                    }
                }

                HomeEvent.OnSimilarRecommendation -> {
                    // Clears the card and records it through markSaved under the STORAGE_SIMILAR
                    // key.
                    updateUiState { copy(similarImagesItem = null) }
                    timestampSource.markSaved(FeatureFlags.ReminderType.STORAGE_SIMILAR)
                }

                HomeEvent.ResetReplayCache -> clearReplay()

                HomeEvent.ScreenIntroCompleted -> {
                    // Stores false under the intro key and also hides the intro in the current
                    // state, so both the stored value and the screen agree.
                    storage.store(
                        "StorageHomeScreenIntro",
                        false
                    )
                    updateUiState { copy(showScreenIntro = false) }
                }

                HomeEvent.TrashButton -> requestStorageAccess {
                    emitAndSendEvent { NavigationCommand.Navigate(TrashMediaListScreenDestination) }
                }
            }
        }
    }

    companion object {
        /**
         * Computed once when the companion object is initialised and shared by every HomeVM
         * instance.
         */
        private val storagePermission = StorageVersionChecker.storagePermission()
    }
}
