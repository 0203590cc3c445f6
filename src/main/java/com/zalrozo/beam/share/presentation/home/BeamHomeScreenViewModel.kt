/*
 * Drives the Share home screen by building its starting UI state, mirroring grouped transfer
 * history into that state, and turning user events into state changes or one-shot navigation
 * commands. On construction it starts collecting the inherited groupedFlow, runs the premium gate
 * and identifies the screen to the tracker. Screen flags such as the file-details path and the
 * intro visibility change through updateState. Navigation and activity launches go through
 * emitAndSendEvent.
 */
package com.zalrozo.beam.share.presentation.home

import app.scanner2.ScannerHost
import app.analytics3.AnalyticsTracker
import android.content.Intent
import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.receiver.state.DeviceTypeButtonUiState
import experiments.ExperimentKey
import experiment.Experiments
import app.account.ModuleType
import transfer.files.TransferredFileStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.migration.mapper.ListTransformer
import app.ui.util.NavigationCommand
import permission.PermissionManager
import app.reminder2.ReminderPolicy
import resources.StringResource
import share.navigation.ShareRoute
import showcase.ShowCaseChecker
import app.beam.flags.ShareHomeUiState
import app.storage3.KeyValueStore2
import subscription.SubscriptionRepository
import app.resources3.StringResourceIds
import app.transfer2.TransferHistoryViewModel
import transferflow.TransferScreen
import java.io.File

class BeamHomeScreenViewModel(
    eventLogger: AnalyticsTracker,
    transferredFileHistory: TransferredFileStore,
    contentMapper: ListTransformer,
    permissionManager: PermissionManager,
    private val adRepository: ScannerHost,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val storage: KeyValueStore2,
    private val featureUsageChecker: ReminderPolicy,
    private val showCaseChecker: ShowCaseChecker,
    private val stringResource: StringResource,
) : TransferHistoryViewModel<ShareHomeUiState>(transferredFileHistory, contentMapper, permissionManager, adRepository), DefaultLifecycleObserver {

    override val initialState: ShareHomeUiState get() = homeState

    /**
     * The intro flag is read from ShowCaseChecker only here, at construction. It is persisted back
     * under the same key only when the intro completes.
     */
    private val homeState = ShareHomeUiState(
        showScreenIntro = showCaseChecker.shouldShow("ShareHomeScreenIntro")
    )

    /**
     * Both how-to texts are resolved once, when the view model is created. They are exposed
     * read-only through howTo, and nothing in this class changes them later.
     */
    private val howToState = MutableStateFlow(
        DeviceTypeButtonUiState(
            senderHowTo = stringResource.getString(StringResourceIds.device_type_send_button_share_how_to_description),
            receiverHowTo = stringResource.getString(StringResourceIds.device_type_receive_button_share_how_to_description)
        )
    )
    val howTo: StateFlow<DeviceTypeButtonUiState> = howToState.asStateFlow()

    init {
        viewModelScope.launch {
            launch {
                // Each emission is a map of file lists. The lists are concatenated in the map's
                // iteration order and then cut to MAX_VISIBLE_ITEMS. For example, lists of 15 and
                // 10 files give 25 entries, and only the first 20 are kept. An empty map yields an
                // empty history list.
                groupedFlow.collect {
                    updateState { d ->
                        d.copy(historyFiles = it.values.flatten().take(MAX_VISIBLE_ITEMS))
                    }
                }
            }
        }
        // Because the gate runs from init, it is evaluated every time this view model is created.
        // Each further public call can schedule another delayed navigation.
        checkPremiumGate()

        eventLogger.identify("HomeScreen")
    }

    // Non-premium users in the experiment are sent to the subscription screen shortly after opening.
    fun checkPremiumGate() {
        // The premium check comes first, so the experiment is never queried for premium users.
        val isExistingPremiumUser = subscriptionRepository.isPremium()
        if (isExistingPremiumUser) return
        val experimentEnabled = experiments.isEnabled(
            ExperimentKey.ShowPremiumScreenBeforeAction,
            ModuleType.SHARE
        )
        if (!experimentEnabled) return
        emitSubscriptionAfterDelay()
    }

    private fun emitSubscriptionAfterDelay() {
        viewModelScope.launch {
            // The delay runs in viewModelScope, so if the view model is cleared within 500 ms the
            // coroutine is cancelled and no navigation is emitted.
            delay(500L)
            emitAndSendEvent {
                NavigationCommand.Navigate(ShareRoute.Subscription(true, false))
            }
        }
    }

    companion object {
        private const val MAX_VISIBLE_ITEMS = 20
    }

    fun clearSelectedFile() {
        // This undoes OnDetailsClick by clearing the stored path.
        updateState { it.copy(showFileDetails = null) }
    }

    fun onEvent(homeEvent: HomeEvent) {
        when (homeEvent) {
            is HomeEvent.ContextActionEvent -> {
                // Both transfer entry points schedule a SHARE reminder before opening
                // ShareTransferActivity. This one starts the sender flow at content selection.
                featureUsageChecker.scheduleReminder(ModuleType.SHARE)
                emitAndSendEvent {
                    val intent = Intent(homeEvent.context, ShareTransferActivity::class.java).also {
                        it.putExtra("transfer_start_route_name", TransferScreen.CONTENT_SELECTION)
                        it.putExtra("is_sender_key", true)
                    }
                    NavigationCommand.LaunchIntent(intent)
                }
            }

            is HomeEvent.ContextEvent -> {
                featureUsageChecker.scheduleReminder(ModuleType.SHARE)
                emitAndSendEvent {
                    val intent = Intent(homeEvent.context, ShareTransferActivity::class.java).also {
                        // The receiving side starts at network choice, with the sender flag set to
                        // false.
                        it.putExtra("transfer_start_route_name", TransferScreen.CHOOSE_NETWORK)
                        it.putExtra("is_sender_key", false)
                    }
                    NavigationCommand.LaunchIntent(intent)
                }
            }

            is HomeEvent.OnMoreClick -> emitAndSendEvent {
                NavigationCommand.Navigate(ShareRoute.History)
            }

            is HomeEvent.OnDetailsClick -> {
                // The path is stored only if the file still exists on disk. For a missing file,
                // showFileDetails keeps its previous value.
                val file = File(homeEvent.filePath)
                if (file.exists())
                    updateState {
                        it.copy(showFileDetails = homeEvent.filePath)
                    }
            }

            is HomeEvent.OnBackPress -> emitAndSendEvent {
                NavigationCommand.NavigateBack
            }

            // This toggles rather than sets the flag, so a second ShowIntro hides the intro again.
            // It does not mark the intro as shown.
            HomeEvent.ShowIntro -> updateState {
                it.copy(showScreenIntro = !it.showScreenIntro)
            }

            is HomeEvent.ScreenIntroCompleted -> {
                // The intro is marked as shown before it is hidden, so a later view model reads
                // the updated record at construction.
                showCaseChecker.markShown("ShareHomeScreenIntro")
                updateState { it.copy(showScreenIntro = false) }
            }
        }
    }
}
