/*
 * Holds the battery usage screen's state, with its state stream taken from the injected
 * ScannerHost's overlay. It exposes the saved battery history as plot points and the receiver's
 * current result. It also acts as a DefaultLifecycleObserver, so it must be added to a lifecycle
 * before onStart and onDestroy reach the ReceiverController. A back press records the action flag
 * in storage and then emits a navigate-back command.
 */
package com.zalrozo.battery.optimizer.ui.usage

import app.scanner2.ScannerHost
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import batteryhistory.BatteryHistoryRepository
import app.broadcast.ReceiverController
import battery.usage.BatteryUsageEvent
import batteryusage.UsageEventState
import com.zalrozo.battery.optimizer.ui.status.BatteryStatusViewModel
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import storage.KeyValueStore
import app.state4.StateViewModel

class BatteryUsageViewModel(
    private val batteryInfo: ReceiverController,
    private val batteryHistory: BatteryHistoryRepository,
    private val adRepository: ScannerHost,
    private val storage: KeyValueStore,
) : StateViewModel<UsageEventState, NavigationCommand>(stateSource = adRepository.overlay), DefaultLifecycleObserver {

    /**
     * History is read once, at construction. Each entry becomes a pair of its date's time value
     * and its percentage, and all the pairs sit inside a single-element outer list.
     */
    val historyItems = listOf(batteryHistory.loadHistory().map { it.date.time to it.percentage })

    /**
     * Read once, at construction, from the receiver controller.
     */
    val usageState = batteryInfo.getReceiverResult()

    /**
     * A getter, so it returns the eventState field when it is read rather than when the object is
     * built.
     */
    override val initialState: UsageEventState get() = eventState

    /**
     * Work runs in viewModelScope, so it is cancelled when the ViewModel is cleared. OnBackPressed
     * is the only event branch.
     */
    fun handleEvent(event: BatteryUsageEvent) {
        viewModelScope.launch {
            viewModelScope.launch {
                when (event) {
                    BatteryUsageEvent.OnBackPressed -> {
                        // Brings BatteryStatusViewModel's companion into scope so its
                        // markActionPerformed extension can run on storage before navigating.
                        with(BatteryStatusViewModel) { storage.markActionPerformed() }
                        // Back stores the seen flag first, then leaves the screen.
                        emitAndSendEvent { NavigationCommand.NavigateBack }
                    }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        batteryInfo.resetRetryCount()
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        // Runs on every start of the observed lifecycle, not only the first.
        batteryInfo.registerBroadcast(true)
    }

    private val eventState = UsageEventState()
}
