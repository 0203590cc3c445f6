/*
 * Drives the backup-and-restore menu screen. It keeps a BackupUiState holding the menu items, the
 * contact count, a loading flag and an optional dialog, and turns item clicks into backups,
 * dialogs or navigation. Creating a backup may first pass a subscription gate. It then follows a
 * WorkManager job whose WorkInfo stream drives the loading flag and, on success, a confirmation
 * dialog. Closing that dialog sets tag and requests an interstitial through adRepository, whose
 * overlay is also the base class state source.
 */
package com.zalrozo.beam.contactscleaner.ui.backuprestore.backupmenu

import app.cleanup.option.ActionItem
import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.ads.banner.AdState
import app.analytics3.AnalyticsTracker
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.backup.menu.BackupDialogFactory
import backupui.BackupDialogType
import app.backup.menu.BackupMenuItemSource
import app.backup.menu.BackupUiState
import backupui.PacketSender
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.contacts.cleanup.ContactCleanupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import experiments.ExperimentKey
import experiment.Experiments
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.account.ModuleType
import app.ui.util.NavigationCommand
import app.navigation.ShowBackupsRoute
import app.navigation.SubscriptionRoute
import subscription.SubscriptionRepository
import app.reminder2.ReminderPolicy
import app.state4.StateViewModel

@HiltViewModel
class BackupAndRestoreViewModel @Inject constructor(
    private val appContactsLibrary: ContactCleanupRepository,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    private val backupAndRestoreItemsProvider: BackupMenuItemSource,
    private val dialogProvider: BackupDialogFactory,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: ReminderPolicy
) : StateViewModel<BackupUiState, NavigationCommand>(
    stateSource = adRepository.overlay
),
    PacketSender,
    DefaultLifecycleObserver {

    init {
        // Runs at construction so the count used by the create check is fetched early; a tap
        // before it finishes sees the count from initialState.
        loadItemCount()
    }

    /**
     * A getter, so getMenuItems is called each time initialState is read, not once.
     */
    override val initialState: BackupUiState get() =
        BackupUiState(
            items = backupAndRestoreItemsProvider.getMenuItems()
        )

    /**
     * Pairs with onReleased below: this side clears the loading flag before calling stop(), while
     * onReleased sets it back to true.
     */
    override fun onPaused() {
        updateState {
            it.copy(loading = false)
        }
        stop()
    }

    override fun onReleased() {
        updateState {
            it.copy(loading = true)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        // Runs runStopAction on every resume, including the return from the subscription screen
        // that tryShowPremiumGate opens.
        viewModelScope.launch {
            runStopAction()
        }
    }


    override fun onItemClick(context: Context, item: ActionItem) {
        when (item) {
            is ActionItem.CreateAction -> {
                val contactsCount = currentState.contactsCount
                // Example: contactsCount 0 shows the no-contacts dialog. A count of 3 moves on to
                // the premium gate, and if the gate returns true the backup is deferred to the
                // stop action.
                if (contactsCount > NO_CONTACTS) {
                    if (tryShowPremiumGate(context)) return
                    startManualBackup(context)
                } else {
                    showDialog(BackupDialogType.NO_CONTACT_FOUND)
                }
            }

            is ActionItem.RestoreAction -> emitAndSendEvent {
                NavigationCommand.Navigate(ShowBackupsRoute)
            }
        }
    }

    private fun clearDialog() {
        updateState {
            it.copy(dialogConfiguration = null)
        }
    }

    @VisibleForTesting
    fun startManualBackup(context: Context) {
        eventLogger.logEvent(EV_MANUAL_BACKUP)
        featureUsageChecker.scheduleReminder(ModuleType.CONTACT_CLEANER)
        // The returned UUID is used as the WorkManager work id below, so it has to name the work
        // the repository enqueued.
        val sessionId = appContactsLibrary.createSessionId(true)
        observeBackupWork(context, sessionId)
    }

    @VisibleForTesting
    fun loadItemCount() {
        viewModelScope.launch {
            val itemCount = appContactsLibrary.refreshSync()
            updateState {
                it.copy(loading = false, contactsCount = itemCount)
            }
        }
    }

    fun showInterstitialThen(action: () -> Unit) {
        setStartAction(action)
        val moduleType = AdModule.CONTACTS
        adRepository.onDismiss(moduleType)
        // When onBarcode returns false, stop() runs and no load state is started for the stored
        // action.
        val shown = adRepository.onBarcode(moduleType, AdType.INTERSTITIAL)
        if (!shown) {
            stop()
            return
        }
        startWith(AdState.LoadState(tag))
    }


    fun observeBackupWork(context: Context, sessionId: UUID) {
        // Collects WorkInfo for the id in viewModelScope, so collection lasts until the ViewModel
        // is cleared; null emissions are dropped. Loading is true only while the work is RUNNING,
        // so ENQUEUED, FAILED and CANCELLED all clear it. Only SUCCEEDED opens the created dialog.
        WorkManager
            .getInstance(context)
            .getWorkInfoByIdLiveData(sessionId)
            .asFlow()
            .filterNotNull()
            .onEach { progress ->
                updateState { it.copy(loading = progress.state == WorkInfo.State.RUNNING) }
                if (progress.state == WorkInfo.State.SUCCEEDED) {
                    showDialog(BackupDialogType.BACKUP_CREATED)
                }
            }
            .launchIn(viewModelScope)
    }


    fun navigateBack() {
        emitAndSendEvent {
            NavigationCommand.NavigateBack
        }
    }


    fun showDialog(dialogType: BackupDialogType) {
        val dialog: DialogConfiguration.SimpleDialog = when (dialogType) {
            BackupDialogType.NO_CONTACT_FOUND -> {
                dialogProvider.createNoContactFoundDialog {
                    clearDialog()
                }
            }

            BackupDialogType.BACKUP_CREATED -> {
                dialogProvider.createSuccessDialog {
                    clearDialog()
                    // tag has to be set before showInterstitialThen, because that method reads tag
                    // into AdState.LoadState.
                    tag = BACKUP_AD_TYPE
                    showInterstitialThen {
                        updateState {
                            it.copy(loading = false)
                        }
                    }
                }
            }
        }
        // Showing either dialog also clears loading in the same state update.
        updateState { it.copy(loading = false, dialogConfiguration = dialog) }
    }

    // Non-premium users see the subscription screen first; the backup runs once it closes.
    fun tryShowPremiumGate(context: Context): Boolean {
        // The gate applies only when the user is not premium and the experiment is enabled for the
        // contact cleaner module. For premium users the experiment is never checked.
        val shouldShow =
            !subscriptionRepository.isPremium() &&
                experiments.isEnabled(
                    ExperimentKey.ShowPremiumScreenBeforeAction,
                    ModuleType.CONTACT_CLEANER,
                )

        if (shouldShow) {
            // The backup start is stored rather than run, so it waits for runStopAction in
            // onResume.
            setStopAction {
                startManualBackup(context)
            }
            viewModelScope.launch {
                emitAndSendEvent {
                    NavigationCommand.Navigate(
                        SubscriptionRoute(
                            backButton = false,
                            skipButton = true,
                        ),
                    )
                }
            }
            // True makes onItemClick return without starting the backup now.
            return true
        }
        return false
    }

    private companion object {
        /**
         * The create action starts a backup only when the count is above this value.
         */
        const val NO_CONTACTS = 0
        const val BACKUP_AD_TYPE = "cc_bckp_crt_ad"
        const val EV_MANUAL_BACKUP = "user_creates_manual_backup"
    }
}
