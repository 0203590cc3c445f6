/*
 * Backs the dashboard home screen with three pieces of state: a map of module items keyed by type,
 * a Compose list of rows, and an optional dialog, alongside the inherited UI state that carries
 * isLoading and showGetPremiumButton. Construction runs notification setup, copies an experiment
 * flag into storage, and launches the backend event upload, the subscription observer and the
 * configuration load. setWindowCategory fills the map and the list first. Each onResume after that
 * rebuilds the recommendation cards by running six loaders in parallel on the IO dispatcher, then
 * sets a badge in the map for each category that has a card and replaces the recommendation
 * section at the end of the list. The wake lock is taken in init and onResume and released in
 * onPause and onCleared.
 */
package com.zalrozo.beam.dashboard.ui.home

import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.account.Event2
import app.account.ModuleType
import app.ads4.AdBlockChecker
import app.applications.ApplicationRepository
import es.FeatureFlags
import app.billing.SubscriptionResult
import app.capability.Capability
import app.contacts.cleanup.ContactCleanupRepository
import app.core.dispatch.DispatcherProvider
import app.dashboard.home.DashboardItemsProvider
import app.dashboard.home.DashboardUiState
import app.dashboard.home.toFeatureCategory
import app.dialog3.ButtonStyle
import app.events.BackendEventsUploader
import experiments.ExperimentKey
import app.experiments.Experiments
import experiments.isPremiumGateEnabled
import app.feedback2.DataSource
import app.feedback2.SuspendAction
import app.account.DataState
import app.files.FileFlowProvider
import app.format.SizeFormatter
import app.home.model.DashboardItem
import app.home.model.DashboardItemType
import app.home.model.ListItem
import app.home.model.SectionHeader
import app.notification.NotificationPanel
import app.permissions.PermissionManager
import app.permissions.SmsPermissionHandler
import app.reminder2.SubscriptionPrefs
import app.repository5.AppLogger
import app.repository5.DashboardEvent
import app.resources3.R.drawable as DrawableKeys
import app.resources4.DrawableRes
import app.resources4.StringRes
import app.scanner2.ScannerHost
import app.space.SpaceCalculator
import app.state4.StateViewModel
import app.storage2.WakeLock
import app.storage3.KeyValueStore2 as KeyValueStore
import app.storage3.SyncStateStore
import app.subscription.SubscriptionRepository
import app.text.StringResource
import app.transfer.TransferRepository
import app.ui.util.NavigationCommand
import app.ui.util.NotificationType
import app.window.WindowCategory
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import groups.MediaGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.resources3.ColorValueResources
import theme.DrawableIds
import app.resources3.StringResourceIds
import theme.color.ColorResource

/**
 * The suppression covers the unchecked cast of the interactor's result to a Flow of DataState in
 * loadConfiguration.
 */
@Suppress("UNCHECKED_CAST")
class DashboardViewModel(
    private val dashboardItemsProvider: DashboardItemsProvider,
    private val storageRepo: FileFlowProvider,
    private val storage: KeyValueStore,
    private val formatter: SizeFormatter,
    private val stringResource: StringResource,
    private val colorResource: ColorResource,
    private val appContactsLibrary: ContactCleanupRepository,
    private val adRepository: ScannerHost,
    private val adLimitationChecker: AdBlockChecker,
    private val wakeLock: WakeLock,
    private val dispatcher: DispatcherProvider,
    private val eventRepository: DashboardEvent,
    private val dashboardRepository: DataSource,
    private val spaceCalculator: SpaceCalculator,
    private val transferredApplicationRepository: TransferRepository,
    private val appUsageChecker: SubscriptionPrefs,
    private val appLogger: AppLogger,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val coreNotificationManager: NotificationPanel,
    private val permissionManager: PermissionManager,
    private val backendEventsUploader: BackendEventsUploader,
    private val purchasedStorage: SyncStateStore,
    private val smsPermissionHandler: SmsPermissionHandler,
    private val applicationRepository: ApplicationRepository,
    private val timestampSource: FeatureFlags,
    private val dashboardInteractor: SuspendAction,
) : StateViewModel<DashboardUiState, NavigationCommand>(), DefaultLifecycleObserver {

    /**
     * Keys and order come from buildModuleMap in setWindowCategory. refreshCards only rewrites
     * each item's badge and keeps the same keys in the same iteration order.
     */
    private val _itemsByType = MutableStateFlow<Map<DashboardItemType, DashboardItem>>(emptyMap())
    val itemsByType: StateFlow<Map<DashboardItemType, DashboardItem>> = _itemsByType

    /**
     * Holds the module entries from buildModuleList, optionally followed by SectionHeader, the
     * recommendation titles and ListItem cards. cardsList is this same snapshot list, so every
     * change here shows through it.
     */
    private val _cardsList = mutableStateListOf<Any>()
    val cardsList = _cardsList

    /**
     * Null means no dialog. Because this is Compose state, reading dialogConfiguration during
     * composition recomposes whenever it changes.
     */
    private val _dialogConfig = mutableStateOf<DialogConfiguration?>(null)
    val dialogConfiguration get() = _dialogConfig.value

    /**
     * Lets setWindowCategory ignore a repeated equal category, so the list is not rebuilt and the
     * current recommendation section is kept.
     */
    private var lastWindowCategory: WindowCategory? = null

    init {
        // The lock is held while the screen is shown: onPause releases it, onResume takes it again.
        wakeLock.acquire(18_000_000L)
        // The first two calls run synchronously. The next three launch coroutines in
        // viewModelScope and return at once, so they keep running until the ViewModel is cleared.
        requestNotificationSetupIfNeeded()
        syncMaxAdImpressionFlag()
        syncBackendEvents()
        observeSubscription()
        loadConfiguration()

    }

    /**
     * The backend's configuration through the dashboard's interactor: its experiments, notification multiplier and
     * module ads take effect (again on each subscription change); the state shows the load.
     */
    fun loadConfiguration() {
        // Each emission sets only isLoading from result.loading; nothing else in the result is
        // read here. Each call starts another collector that runs until the flow completes or the
        // scope is cancelled.
        viewModelScope.launch {
            (dashboardInteractor.run() as Flow<DataState<*>>).collect { result ->
                updateState { it.copy(isLoading = result.loading) }
            }
        }
    }

    /**
     * Passing null closes the dialog. Both SMS dialog actions do this.
     */
    fun setDialogConfiguration(dialogConfig: DialogConfiguration?) {
        _dialogConfig.value = dialogConfig
    }

    /**
     * A getter, so isSubscribed is read each time the state holder asks for it.
     * observeSubscription later overwrites showGetPremiumButton with the live value.
     */
    override val initialState: DashboardUiState
        get() = DashboardUiState(
            showGetPremiumButton = !subscriptionRepository.isSubscribed(),
        )

    /**
     * Reads the experiment for ModuleType.DEFAULT and stores the boolean under the experiment's
     * own key, overwriting whatever value an earlier construction stored.
     */
    fun syncMaxAdImpressionFlag() {
        val enableMaxSessionFlag = experiments.isEnabled(
            ExperimentKey.TriggerMaxAdImpressionForAdmob,
            ModuleType.DEFAULT,
        )
        storage.store(
            ExperimentKey.TriggerMaxAdImpressionForAdmob.key,
            enableMaxSessionFlag,
        )
    }

    /**
     * Acts only when isAutoRenew(false) returns false and push notifications are granted. In that
     * case it calls isAutoRenew(true) before showing the notification. Without the permission
     * nothing is called, so the same check runs again on the next construction.
     */
    fun requestNotificationSetupIfNeeded() {
        if (!appUsageChecker.isAutoRenew(false)) {
            if (permissionManager.isGranted(PermissionType.PUSH_NOTIFICATIONS)) {
                appUsageChecker.isAutoRenew(true)
                showUserEngagementNotification()
            }
        }
    }

    /**
     * Returns early only when isNotificationEnabled(true) is true and the premium gate is off. For
     * example, with the flag true and the gate on, the notification is shown; with the flag false,
     * it is shown whatever the gate says.
     */
    fun showUserEngagementNotification() {
        if (appUsageChecker.isNotificationEnabled(true) && !experiments.isPremiumGateEnabled()) return
        coreNotificationManager.showNotification(
            true, NotificationType.USER_ENGAGEMENT,
            30,
            6,
        )
    }

    /**
     * Pairs with the acquire in onResume, so the lock is held only between resume and pause.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        wakeLock.release()
    }

    /**
     * Also releases the lock when the ViewModel is cleared without a pause first. The override is
     * public although ViewModel declares onCleared protected.
     */
    public override fun onCleared() {
        super.onCleared()
        wakeLock.release()
    }

    /**
     * Both steps run in order on the IO dispatcher. The upload starts only after
     * recordAppOpenEventIfNeeded returns normally.
     */
    fun syncBackendEvents() {
        viewModelScope.launch(dispatcher.io) {
            recordAppOpenEventIfNeeded()

            // Only the upload is guarded. Its failure is logged through addLine, and the
            // event recorded above is kept.
            try {
                backendEventsUploader.upload()
            } catch (e: Throwable) {
                // If localizedMessage is null, string concatenation writes the text "null".
                appLogger.addLine("fetching events failed exception: " + e.localizedMessage)
            }
        }
    }

    /**
     * When isSyncEnabled(true) is false, passes an App_Installed_Time event for module DEFAULT to
     * eventRepository.deleteContacts. Otherwise it passes an app_open event whose user_id
     * parameter is appUsageChecker.subscriptionId.
     */
    suspend fun recordAppOpenEventIfNeeded() {
        if (!appUsageChecker.isSyncEnabled(true)) {
            eventRepository.deleteContacts(Event2("App_Installed_Time", "DEFAULT"))
        } else {
            eventRepository.deleteContacts(
                Event2(
                    name = "app_open",
                    module = "DEFAULT",
                    parameters = mapOf("user_id" to appUsageChecker.subscriptionId),
                ),
            )
        }
    }

    /**
     * Order on resume: take the wake lock, refresh the cards, show the SMS dialog if its
     * conditions hold, then clear the SMS flag.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        wakeLock.acquire(18_000_000L)

        // Only setWindowCategory adds to an empty list, so cards are never built before the module
        // list exists.
        if (_cardsList.isNotEmpty()) {
            refreshCards()
        }

        // The dialog appears only when the stored flag is true and this app is currently the
        // default SMS app. A missing flag counts as false.
        if (storage.loadOrDefault("clone_sms_transferred", false, Boolean::class.java)
            && smsPermissionHandler.isDefaultSmsApp()) {
            // A missing key gives null. That skips the app lookup and selects the generic
            // description, as does a null result from getAppInfo.
            val packageName = storage.loadOrNull("last_default_sms_app", String::class.java)
            val sourceAppInfo = packageName?.let { applicationRepository.getAppInfo(it) }

            // The dialog closes itself. Continue emits a launch of the default-apps settings
            // screen and then clears the dialog; dismissing only clears it.
            setDialogConfiguration(
                DialogConfiguration.SimpleDialog(
                    title = stringResource.getString(StringResourceIds.action_required),
                    mainImage = DrawableIds.ic_exclamination_round,
                    autoDismiss = true,
                    description = if (sourceAppInfo != null) {
                        stringResource.getString(StringResourceIds.you_can_now_make_this_default_sms_app, sourceAppInfo.label)
                    } else {
                        stringResource.getString(StringResourceIds.you_can_switch_back_to_default_sms_app)
                    },
                    primaryAction = Action(
                        text = stringResource.getString(StringResourceIds.common_continue),
                        style = ButtonStyle.FILLED,
                        onClick = ::onSetDefaultSmsAppClick,
                    ),
                    dismissRequest = ::onSmsDialogDismissed,
                ))
        }

        // Runs on every resume, whether or not the dialog was shown. A flag that was set while
        // this app was not the default SMS app is therefore dropped.
        storage.store("clone_sms_transferred", false)
    }

    fun refreshCards() {
        viewModelScope.launch(dispatcher.io) {
            // All six loaders run concurrently. awaitAll returns their results in argument order
            // (WhatsApp, pending apps, similar, duplicate, empty-name, same-name), not in
            // finishing order. If any loader throws, the others are cancelled and nothing below
            // runs.
            val cards = awaitAll(
                async { loadWhatsAppBackupCard() },
                async { loadPendingApplicationsCard() },
                async { loadSimilarStorageCard() },
                async { loadDuplicateStorageCard() },
                async { loadEmptyNameContactsCard() },
                async { loadSameNameContactsCard() },
            ).filterNotNull()

            // Categories that currently have at least one card.
            val occupiedTypes = cards.mapNotNull { it.toFeatureCategory() }.toSet()
            val current = _itemsByType.value
            // Sync isSelected flag for each item in the map in a single write.
            val updated = LinkedHashMap<DashboardItemType, DashboardItem>(current.size).apply {
                for ((type, item) in current) {
                    // The badge is true exactly when the type is occupied. For example, if only
                    // one card maps to type X, X gets true and every other type gets false, even
                    // one that was true before.
                    put(type, item.copy(badge = type in occupiedTypes))
                }
            }
            // A single assignment, so collectors of itemsByType see one emission per refresh
            // instead of one per item.
            _itemsByType.value = updated

            // With no cards, the list is left unchanged. Otherwise the section an earlier refresh
            // added (from its header on) is dropped, and the header, recommendation items and
            // cards are added in that order.
            if (cards.isNotEmpty()) {
                // On the first refresh there is no header, so indexOf returns -1 and nothing is
                // removed. With 5 modules, a header, 2 titles and 3 cards (11 rows), the header
                // sits at index 5 and removeRange(5, 11) leaves the 5 modules.
                _cardsList.indexOf(SectionHeader).takeIf { it >= 0 }?.let { _cardsList.removeRange(it, _cardsList.size) }
                _cardsList.addAll(
                    listOf(SectionHeader) + dashboardItemsProvider.getRecommendationTitles() + cards
                )
            }
        }
    }

    private suspend fun loadPendingApplicationsCard(): ListItem? {
        // first() takes the flow's first emitted list, suspending until one arrives.
        val allCandidates = transferredApplicationRepository.getPendingApplications().first()
        if (allCandidates.isEmpty()) return null
        val applicationsTitle = stringResource.getString(StringResourceIds.install_pending_applications)
        val applicationIcon = DrawableKeys.ic_apps
        // The value is the number of pending applications as text, and the unit is the "found"
        // string.
        val applicationQuantity = "${allCandidates.size}"
        val applicationUnit = stringResource.getString(StringResourceIds.found)
        val applicationColor = colorResource(ColorValueResources.white_smoke2)

        return ListItem.PendingApps(
            title = applicationsTitle,
            value = applicationQuantity,
            unit = applicationUnit,
            icon = applicationIcon,
            deepLink = "smarttransfer://module/clone",
            action = "com.zalrozo.clone.android.action.OPEN_PENDING_APPS_ACTION",
            background = applicationColor,
        )
    }

    private suspend fun loadWhatsAppBackupCard(): ListItem? {
        // A boolean stored under the WhatsApp capability key; a missing key counts as false and
        // gives no card.
        val exists = storage.loadOrDefault(Capability.WHATSAPP.key, false, Boolean::class.java)

        if (exists) {
            // A null size counts as 0. The formatted text is split on spaces into value and unit,
            // so a result such as "12.5 MB" becomes "12.5" and "MB". Reading index 1 requires the
            // formatted text to contain a space.
            val unencryptedKeysSize = spaceCalculator.calculateSize(Capability.WHATSAPP) ?: 0L
            val unencryptedKeysSizeList = formatter.format(unencryptedKeysSize).split(" ")
            return ListItem.WhatsappRestoreRow(
                title = stringResource.getString(StringResourceIds.restore_whatsapp_backup),
                icon = app.resources5.DrawableIds.ic_whatsapp_recommendations,
                value = unencryptedKeysSizeList[0],
                unit = unencryptedKeysSizeList[1],
                deepLink = "smarttransfer://module/clone",
                action = "com.zalrozo.clone.android.action.OPEN_PENDING_ACTION",
                background = colorResource(ColorValueResources.white_smoke2),
            )
        } else return null
    }

    suspend fun loadEmptyNameContactsCard(): ListItem? {
        val incompleteContactsSize = appContactsLibrary.findContactsWithoutName().size
        // No card when every contact has a name.
        if (incompleteContactsSize == 0) return null

        val incompleteContactsTitle = stringResource.getString(StringResourceIds.lb_incomplete_contacts)
        val incompleteContactsIcon = DrawableRes.ic_contactcleanericon
        val incompleteContactsQuantity = "$incompleteContactsSize"
        val incompleteContactsUnit = stringResource.getString(StringResourceIds.found)
        val incompleteContactsColor = colorResource(ColorValueResources.white_smoke2)

        return ListItem.IncompleteContacts(
            title = incompleteContactsTitle,
            value = incompleteContactsQuantity,
            unit = incompleteContactsUnit,
            icon = incompleteContactsIcon,
            deepLink = "smarttransfer://module/cc",
            action = "com.zalrozo.cc.android.action.OPEN_CONTACTS_WITH_EMPTY_NAME",
            background = incompleteContactsColor,
        )
    }

    suspend fun loadSameNameContactsCard(): ListItem? {
        val existingContacts = appContactsLibrary.awaitMerge()
        // Counts every contact in every group. For example, groups of 2 and 3 give 5.
        val duplicateContactCount = existingContacts.values.flatten().size

        if (duplicateContactCount == 0) return null

        val contactsTitle = stringResource.getString(StringRes.merge_similar_contacts)
        val contactsIcon = app.resources5.DrawableIds.ic_merge_contacts
        val contactsQuantity = "$duplicateContactCount"
        val contactsUnit = stringResource.getString(StringResourceIds.found)
        val contactsColor = colorResource(ColorValueResources.white_smoke2)

        return ListItem.MergeContacts(
            title = contactsTitle,
            value = contactsQuantity,
            unit = contactsUnit,
            icon = contactsIcon,
            deepLink = "smarttransfer://module/cc",
            action = "com.zalrozo.cc.android.action.OPEN_CONTACTS_WITH_SAME_NAME",
            background = contactsColor,
        )
    }

    suspend fun loadDuplicateStorageCard(): ListItem? {
        val allCandidates = storageRepo.getRecentFlow().first()
        // Adds up the sizes of all media across all groups.
        val allCandidatesCount = allCandidates.sumOf { it.mediaList.sumOf(MediaEntity::size) }

        // Stored before the checks below, so the total, including 0, is saved even when no card is
        // shown.
        storage.store("recommendations_storage_duplicate", allCandidatesCount)

        // A card appears only when the total is above zero and isStale returns true for
        // STORAGE_DUPLICATE.
        if (allCandidatesCount == 0L || !timestampSource.isStale(FeatureFlags.ReminderType.STORAGE_DUPLICATE)) return null

        val whatsappSize = formatter.format(allCandidatesCount).split(" ")
        val whatsappTitle = stringResource.getString(StringRes.we_found_unwanted_media)
        val whatsappIcon = DrawableRes.ic_galleryicon
        val whatsappColor = colorResource(ColorValueResources.white_smoke2)

        return ListItem.StorageRow(
            title = whatsappTitle,
            value = whatsappSize[0],
            unit = whatsappSize[1],
            icon = whatsappIcon,
            deepLink = "smarttransfer://module/storage",
            action = "com.zalrozo.storage.android.action.OPEN_DUPLICATE_IMAGES",
            background = whatsappColor,
        )
    }

    suspend fun loadSimilarStorageCard(): ListItem? {
        val allCandidates = storageRepo.getStarredFlow().first()
        // Built the same way as the duplicate card, but from the starred flow, with its own
        // storage key, the STORAGE_SIMILAR staleness check and the similar-images action.
        val allCandidatesCount = allCandidates.sumOf { it.mediaList.sumOf(MediaEntity::size) }

        storage.store("recommendations_storage_similar", allCandidatesCount)

        if (allCandidatesCount == 0L || !timestampSource.isStale(FeatureFlags.ReminderType.STORAGE_SIMILAR)) return null

        val cloneSize = formatter.format(allCandidatesCount).split(" ")
        val recommendationsText = stringResource.getString(StringRes.we_found_unwanted_media)
        val screenshotsTextIcon = DrawableRes.ic_galleryicon
        val storageColor = colorResource(ColorValueResources.white_smoke2)

        return ListItem.StorageRow(
            title = recommendationsText,
            value = cloneSize[0],
            unit = cloneSize[1],
            icon = screenshotsTextIcon,
            deepLink = "smarttransfer://module/storage",
            action = "com.zalrozo.storage.android.action.OPEN_SIMILAR_IMAGES",
            background = storageColor,
        )
    }

    private fun onSetDefaultSmsAppClick() {
        // Hands the command factory to emitAndSendEvent first, then closes the dialog.
        emitAndSendEvent(::createDefaultAppsSettingsAction)
        setDialogConfiguration(null)
    }

    private fun onSmsDialogDismissed() {
        setDialogConfiguration(null)
    }

    /**
     * Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS opens the system screen for choosing default
     * apps.
     */
    private fun createDefaultAppsSettingsAction() = NavigationCommand.LaunchIntent(
        intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
    )

    companion object

    /**
     * The map is rebuilt from scratch, so badges set by earlier refreshes are lost. Clearing the
     * list also drops any recommendation section until the next refreshCards.
     */
    fun setWindowCategory(windowCategory: WindowCategory) {
        if (lastWindowCategory == windowCategory) return
        lastWindowCategory = windowCategory

        // Reset the map before publishing the items of the new category.
        _itemsByType.value = emptyMap()
        // StateFlow conflates values, so a slow collector may see only this map and never the
        // empty one set just before.
        _itemsByType.value = dashboardItemsProvider.buildModuleMap(windowCategory)
        _cardsList.clear()
        _cardsList.addAll(dashboardItemsProvider.buildModuleList(windowCategory))
    }

    /**
     * Each emission decides showGetPremiumButton: false when the result is Subscribed, true for
     * any other result.
     */
    fun observeSubscription() {
        subscriptionRepository.subscriptionState()
            .onEach { result ->
                if (result is SubscriptionResult.Subscribed) {
                    // Stores the purchase token of the first subscription via setDeviceName.
                    // first() throws if subscriptionInfo is empty.
                    purchasedStorage.setDeviceName(result.subscriptionInfo.first().purchaseToken)
                }
                updateState {
                    it.copy(
                        showGetPremiumButton = result !is SubscriptionResult.Subscribed,
                    )
                }
            }
            .launchIn(viewModelScope)
    }
}
