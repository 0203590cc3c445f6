/*
 * Drives the pending-tasks screen shown after a clone transfer. It reads the stored transferred
 * applications once per load and shows the app section when any of them still awaits installation;
 * otherwise it deletes the APK directory and clears the stored records. User actions enter through
 * handlePendingTaskEvent, which changes UI state, opens a dialog or emits navigation commands.
 * Dialogs open each other through their callbacks, and each callback clears dialogConfiguration
 * before the next dialog is set. Leaving or discarding may first request an interstitial ad, and
 * navigation then waits for the start action given to showAdThen.
 */
package com.zalrozo.beam.clone.presentation.pending.tasks

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics2.AnalyticsTracker
import app.clone.navigation.CloneRoute
import app.core.dispatch.DispatcherProvider
import app.install3.shouldShowAdOnPendingAction
import app.receiver.state.AppInstallRequest
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import app.storage3.KeyValueStore2
import app.ui.util.NavigationCommand
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import transfer.ApkDirectoryContract
import capabilities.Capability
import persistence.TransferRepository
import mapping.TransferredApplicationMapper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.AppInstallChecker
import launcher.AppIntentLauncher
import showcase.ShowCaseChecker
import app.dialog6.DialogFactory
import pendingtasks.PendingTaskDialog
import pending.task.ui.PendingTaskUiState
import pendingtasks.PendingTasksDialogProvider
import experimentation.Experiments

class PendingTasksVM(
    private val dispatcher: DispatcherProvider,
    private val transferredApplicationRepository: ApkDirectoryContract,
    private val persistenceTransferredApplicationRepository: TransferRepository,
    private val transferredApplicationRepositoryPersistence: TransferRepository,
    private val transferredApplicationMapper: TransferredApplicationMapper,
    private val pendingTasksDialogProvider: PendingTasksDialogProvider,
    private val adRepository: ScannerHost,
    private val appIntroShowCaseChecker: ShowCaseChecker,
    private val dialogProvider: DialogFactory,
    private val experiments: Experiments,
    private val storage: KeyValueStore2,
    private val appInstallChecker: AppInstallChecker,
    private val appIntentLauncher: AppIntentLauncher,
    eventLogger: AnalyticsTracker,
) : StateViewModel<PendingTaskUiState, NavigationCommand>(),
    DefaultLifecycleObserver {
    /**
     * Built once when the object is constructed, so the intro flag and the stored capability are
     * read only at that moment.
     */
    private val initialUiState = PendingTaskUiState(
        showScreenIntro = appIntroShowCaseChecker.shouldShow("PendingTasksIntro"),
        showWhatsapp = storage.loadOrDefault(Capability.WHATSAPP.key, false, Boolean::class.java),
    )

    /**
     * The first load starts here, and onResume starts another one, so two loads can run close
     * together when the screen first resumes.
     */
    init {
        eventLogger.setScreen("PendingTasks")
        loadPendingTasks()
    }

    /**
     * Returns the same instance on every read, so later markShown or store calls do not change
     * what this reports.
     */
    override val initialState: PendingTaskUiState get() = initialUiState

    override fun onDeactivate() {
        updateState { it.copy(loading = false) }
        super.onDeactivate()
    }

    override fun onPaused() = stop()

    /**
     * Leaves loading set to true. Only onDeactivate, the discard paths in refreshPendingTasks and
     * handlers that copy loading = false clear it again.
     */
    override fun onReleased() {
        updateState { it.copy(loading = true) }
    }

    /**
     * Reloading on each resume lets showApps pick up status changes made while the screen was in
     * the background.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        loadPendingTasks()
    }

    private fun dismissDialog() =
        updateState { it.copy(dialogConfiguration = null) }

    /**
     * Each callback dismisses the dialog before it calls showDialog again, and the new dialog then
     * replaces it. For example, the confirmation dialog's second callback opens
     * WHATSAPP_NEEDS_TO_BE_UNINSTALL. That dialog's first callback opens
     * WILL_ALWAYS_ABLE_TO_RESTORE_BACKUP, whose only callback resets the capability flag and
     * closes it.
     */
    fun showDialog(type: PendingTaskDialog) {
        val dialog = when (type) {
            PendingTaskDialog.LAUNCH_WHATSAPP -> dialogProvider.createWarningDialog(
                {
                    dismissDialog()
                    appIntentLauncher.launch("com.whatsapp", true)
                },
                { dismissDialog() }
            )

            PendingTaskDialog.WHATSAPP_NOT_INSTALLED -> dialogProvider.createErrorDialog(
                { dismissDialog() },
                {
                    // The capability flag is reset to false before the store page opens, so a
                    // later screen does not start with it set.
                    storage.store(Capability.WHATSAPP.key, false)
                    openWhatsAppStore()
                    dismissDialog()
                },
            )

            PendingTaskDialog.WHATSAPP_NEEDS_TO_BE_UNINSTALL -> dialogProvider.createChoiceDialog(
                {
                    dismissDialog()
                    showDialog(PendingTaskDialog.WILL_ALWAYS_ABLE_TO_RESTORE_BACKUP)
                },
                {
                    storage.store(Capability.WHATSAPP.key, false)
                    openWhatsAppStore()
                    dismissDialog()
                }
            )

            PendingTaskDialog.WHATSAPP_INSTALLATION_CONFIRMATION -> dialogProvider.createInputDialog(
                {
                    dismissDialog()
                    showDialog(PendingTaskDialog.LAUNCH_WHATSAPP)
                },
                {
                    dismissDialog()
                    showDialog(PendingTaskDialog.WHATSAPP_NEEDS_TO_BE_UNINSTALL)
                }
            )

            PendingTaskDialog.WILL_ALWAYS_ABLE_TO_RESTORE_BACKUP -> dialogProvider.createLoadingDialog(
                {
                    storage.store(Capability.WHATSAPP.key, false)
                    dismissDialog()
                }
            )
        }

        // Setting the configuration replaces any dialog already shown, because only one
        // dialogConfiguration is held at a time.
        updateState { it.copy(dialogConfiguration = dialog) }
    }

    /**
     * Both URIs are built by the companion helpers from the same package name, so the two paths
     * differ only in scheme.
     */
    fun openWhatsAppStore() {
        // Falls back to the web store page when the market link fails
        runCatching {
            emitAndSendEvent { NavigationCommand.LaunchIntent(Intent(Intent.ACTION_VIEW, marketUri("com.whatsapp"))) }
        }.onFailure {
            emitAndSendEvent { NavigationCommand.LaunchIntent(Intent(Intent.ACTION_VIEW, webUri("com.whatsapp"))) }
        }
    }

    /**
     * The caller must set tag first, because AdState.LoadState reads it only after the ad request
     * returns. onStart is registered before the request is made. A true result starts an
     * interstitial or resumes a rewarded ad; BANNER and NATIVE do nothing after success. A false
     * result calls stop() instead. For INTERSTITIAL, onDismiss is called on the CLONE module
     * before the request.
     */
    private fun showAdThen(adType: AdType, onStart: () -> Unit) {
        viewModelScope.launch {
            updateState { it.copy(loading = true) }
            if (adType == AdType.INTERSTITIAL) adRepository.onDismiss(AdModule.CLONE)

            setStartAction(onStart)
            val result = adRepository.onBarcode(AdModule.CLONE, adType)
            if (result) {
                when (adType) {
                    AdType.INTERSTITIAL -> startWith(AdState.LoadState(tag))
                    AdType.REWARDED -> resumeWith(AdState.LoadState(tag))
                    AdType.BANNER -> Unit
                    AdType.NATIVE -> Unit
                }
            } else stop()
        }
    }

    fun loadPendingTasks() {
        // A new list is created on every call, so repeated loads do not collect duplicate entries.
        val transferredApplications = mutableStateListOf<AppInstallRequest>()
        viewModelScope.launch {
            // first() takes a single snapshot of the stored transfers instead of collecting later
            // updates.
            val transferList = transferredApplicationRepositoryPersistence.observeTransferredApplications().first()
            transferredApplications.addAll(transferredApplicationMapper.map(transferList))

            // For example, three entries with one NOT_INSTALLED give a count of 1, so showApps
            // becomes true. Zero such entries hide the section and start the cleanup.
            val countNotInstalled = transferredApplications.count { it.status == AppInstallRequest.InstallStatus.NOT_INSTALLED }
            if (countNotInstalled > 0) {
                updateState { it.copy(showApps = true) }
            } else {
                updateState { it.copy(showApps = false) }
                // runCatching swallows any exception thrown while deleting the directory, so
                // clearAll still runs afterwards.
                viewModelScope.launch(dispatcher.io) {
                    runCatching { transferredApplicationRepository.apkDirectory().deleteRecursively() }
                    persistenceTransferredApplicationRepository.clearAll()
                }
            }
        }
    }

    /**
     * When showApps is false, it navigates back without cleaning up, because loadPendingTasks has
     * already cleared storage in that state. Otherwise it wipes the files and records before
     * navigating.
     */
    suspend fun refreshPendingTasks() = withContext(dispatcher.io) {
        storage.store(Capability.WHATSAPP.key, false)

        if (!currentState.showApps) {
            emitAndSendEvent { NavigationCommand.NavigateBack }
            return@withContext
        }

        updateState { it.copy(loading = true) }
        runCatching { transferredApplicationRepository.apkDirectory().deleteRecursively() }
        persistenceTransferredApplicationRepository.clearAll()

        if (experiments.shouldShowAdOnPendingAction()) {
            // The tag must be assigned before showAdThen, which reads it once the ad request
            // returns.
            tag = "cl_disc_pen_ad"
            // Navigation and clearing loading happen only inside the start action, so the screen
            // stays in its loading state until the ad flow invokes it.
            showAdThen(AdType.INTERSTITIAL) {
                updateState { it.copy(loading = false) }
                emitAndSendEvent { NavigationCommand.NavigateBack }
            }
        } else {
            updateState { it.copy(loading = false) }
            emitAndSendEvent { NavigationCommand.NavigateBack }
        }
    }

    /**
     * Every action is handled inside a coroutine on viewModelScope. BackPressed and RemindLater
     * share one branch and one ad tag.
     */
    fun handlePendingTaskEvent(pendingTaskEvents: PendingTaskAction) {
        viewModelScope.launch {
            when (pendingTaskEvents) {
                is PendingTaskAction.BackPressed,
                is PendingTaskAction.RemindLater -> {
                    tag = "cl_rmd_ltr_pen_ad"
                    if (experiments.shouldShowAdOnPendingAction()) {
                        showAdThen(AdType.INTERSTITIAL) {
                            emitAndSendEvent { NavigationCommand.NavigateBack }
                        }
                    } else emitAndSendEvent { NavigationCommand.NavigateBack }
                }
                is PendingTaskAction.ShowIntro -> updateState { it.copy(showScreenIntro = true) }
                is PendingTaskAction.ScreenIntroCompleted -> {
                    appIntroShowCaseChecker.markShown("PendingTasksIntro")
                    updateState { it.copy(showScreenIntro = false) }
                }
                is PendingTaskAction.OnInstall -> emitAndSendEvent { NavigationCommand.Navigate(CloneRoute.InstallApplication) }
                is PendingTaskAction.OnRestore -> showDialog(if (appInstallChecker.isInstalled("com.whatsapp")) PendingTaskDialog.WHATSAPP_INSTALLATION_CONFIRMATION else PendingTaskDialog.WHATSAPP_NOT_INSTALLED)
                is PendingTaskAction.OnDiscardClick -> {
                    val dialog = pendingTasksDialogProvider.createConfirmationDialog(
                        onConfirm = { viewModelScope.launch { refreshPendingTasks() } },
                        onDismiss = { dismissDialog() }
                    )

                    updateState { it.copy(dialogConfiguration = dialog) }
                }
            }
        }
    }

    /**
     * These helpers build Play Store detail URIs for a package: the market scheme is tried first,
     * and the web address is the fallback.
     */
    companion object {
        private fun webUri(packageName: String): Uri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
        private fun marketUri(packageName: String): Uri = Uri.parse("market://details?id=$packageName")
    }
}
