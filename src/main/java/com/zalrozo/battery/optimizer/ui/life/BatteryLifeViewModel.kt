/*
 * Drives a battery-life screen: it builds recommendation, suggestion and toggle lists from
 * StatusListBuilder and publishes them through the inherited UI state. User actions arrive through
 * onEvent and are routed to batteryInfo calls. Two flows collected in viewModelScope keep the
 * brightness value and the toggle list current, and a Bluetooth broadcast receiver patches the
 * Bluetooth toggle in place. The host must register and unregister that receiver and attach this
 * object as a lifecycle observer, so that onResume rebuilds the lists and onDestroy calls
 * unregisterBroadcast. A launched flag is mirrored into SavedStateHandle so it survives state
 * restoration.
 */
package com.zalrozo.battery.optimizer.ui.life

import app.scanner2.ScannerHost
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.state4.StateViewModel
import app.broadcast.ReceiverController
import com.zalrozo.battery.optimizer.ui.status.BatteryStatusViewModel
import history.BatteryHistoryRepository
import app.storage3.KeyValueStore2
import kotlinx.coroutines.launch
import app.battery.constants.BatteryLifeUiState
import lists.StatusListBuilder
import app.ui.util.NavigationCommand
import app.ui.battery.DeviceAction
import app.ui.battery.HotspotOption
import app.ui.battery.RecommendedItem
import app.ui.battery.Suggestion
import app.ui.battery.ToggleItem
import app.ui.battery.ToggleType
import strings.StringResource

class BatteryLifeViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val stringResource: StringResource,
    private val storage: KeyValueStore2,
    private val batteryInfo: ReceiverController,
    private val batteryHistory: BatteryHistoryRepository,
    adRepository: ScannerHost
) : StateViewModel<BatteryLifeUiState, NavigationCommand>(stateSource = adRepository.overlay), DefaultLifecycleObserver {

    /**
     * Observable list that the Bluetooth receiver and the pending-result collector rewrite. It
     * only reaches the UI state's switchItems once refreshItems publishes it.
     */
    private val toggleItems = mutableStateListOf<ToggleItem>()
    fun getItemList(): List<ToggleItem> = toggleItems

    /**
     * Backing list for recommendedItems. buildUiState and refreshItems hand this same list to the
     * state, so writing an element here, as LifeCountChanged does, changes what the state exposes.
     */
    private val primaryItems = mutableStateListOf<RecommendedItem>()
    private val secondaryItems = mutableStateListOf<Suggestion>()

    // ── Bluetooth receiver ────────────────────────────────────────

    companion object {
        // SavedStateHandle key for intentLaunched. It lets the flag be restored after the
        // ViewModel is recreated from saved state.
        private const val IS_INTENT_LAUNCHED_KEY = "isIntentLaunchedKey"
    }

    /**
     * Refills primaryItems through apply, which returns the list itself, and builds fresh
     * suggestion and toggle lists. phoneBrightness starts from getErrorCount and is later
     * overwritten by the level flow.
     */
    private fun buildUiState(base: BatteryLifeUiState) = base.copy(
        recommendedItems = primaryItems.apply { clear(); addAll(StatusListBuilder.buildRecommendedItems(stringResource, batteryInfo)) },
        suggestionItems = StatusListBuilder.buildSuggestionItems(stringResource),
        switchItems = StatusListBuilder.buildToggleItems(stringResource, batteryInfo),
        isNotifyEnabled = storage.loadOrDefault(
            key = "notify_battery_charging",
            default = false, Boolean::class.java
        ),
        phoneBrightness = batteryInfo.getErrorCount().toFloat()
    )

    /**
     * Keeps the bluetooth toggle in sync when the system
     * reports a bluetooth state change.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores null intents and any action other than a Bluetooth state change.
            if (intent == null || BluetoothAdapter.ACTION_STATE_CHANGED != intent.action) return
            val index = toggleItems.indexOfFirst { it.type == ToggleType.BLUETOOTH }
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
            // With no Bluetooth toggle in the list there is nothing to patch. Intermediate states,
            // or -1 when EXTRA_STATE is missing, match neither branch below and leave the item
            // unchanged.
            if (index == -1) return
            when (state) {
                BluetoothAdapter.STATE_OFF -> toggleItems[index] =
                    toggleItems[index].copy(isChecked = true)

                BluetoothAdapter.STATE_ON -> toggleItems[index] =
                    toggleItems[index].copy(isChecked = false)
            }
        }
    }

    override val initialState = BatteryLifeUiState(
        recommendedItems = primaryItems,
        suggestionItems = secondaryItems,
        switchItems = emptyList()
    )
    /**
     * Restored from SavedStateHandle and defaults to false on a fresh start. Change it through
     * setLaunched so the handle stays in step.
     */
    var intentLaunched: Boolean = savedStateHandle[IS_INTENT_LAUNCHED_KEY] ?: false

    // ── Event router ─────────────────────────────────────────────

    init {
        // Runs after the fields above are initialized, so primaryItems and initialState already
        // exist when buildUiState uses them.
        updateUiState { buildUiState(this) }
        observeBatteryState()
    }

    /**
     * Collects the battery info flows and pushes their values
     * into the UI state and the toggle list.
     */
    private fun observeBatteryState() {
        // Each collector gets its own child coroutine because collect suspends until its flow
        // ends. If both ran in one coroutine, the second collector would never start.
        viewModelScope.launch {
            launch {
                // Each emitted level becomes the slider value, for example 40 becomes 40.0f.
                batteryInfo.getReceiverResultFor(true).collect { level ->
                    updateUiState { copy(
                        phoneBrightness = level.toFloat()
                    ) }
                }
            }
            launch {
                // The emitted value is ignored. Each emission simply rebuilds toggleItems from
                // batteryInfo's current state.
                batteryInfo.getPendingReceiverResult(true).collect {
                    toggleItems.clear()
                    toggleItems.addAll(StatusListBuilder.buildToggleItems(stringResource, batteryInfo))
                }
            }
        }
    }

    fun onEvent(event: LifeEvent) {
        viewModelScope.launch {
            viewModelScope.launch {
                when (event) {
                    is LifeEvent.LifeReset -> {
                        // markActionPerformed is resolved as an extension on storage that
                        // BatteryStatusViewModel brings into scope. Navigation back is emitted
                        // only after that call.
                        with(BatteryStatusViewModel) { storage.markActionPerformed() }
                        emitAndSendEvent {
                            NavigationCommand.NavigateBack
                        }
                    }

                    is LifeEvent.LifeCountChanged -> {
                        updateUiState { copy() }
                        // event.value must be a valid index into recommendedItems. Flipping
                        // isChecked writes into primaryItems, which is the same list the state
                        // holds.
                        val current = currentState.recommendedItems[event.value]
                        primaryItems[event.value] = current.copy(isChecked = !current.isChecked)
                        handleDeviceAction(event.value)
                    }

                    is LifeEvent.LifeStepChanged -> {
                        handleToggleAction(event.value)
                    }

                    is LifeEvent.LifeScaleChanged -> {
                        updateUiState { copy(phoneBrightness = event.value) }
                        // The float is truncated, so a slider value of 72.6f is sent as 72.
                        batteryInfo.setReceiverState(event.value.toInt())
                    }

                    is LifeEvent.LifeIndexChanged -> {
                        handleHotspotAction(event.value)
                    }
                }
            }
        }
    }

    /**
     * Runs after the checked state has been flipped. Both device actions mark the screen as
     * launched so the flag persists.
     */
    private fun handleDeviceAction(index: Int) {
        when (currentState.recommendedItems[index].itemType) {
            DeviceAction.LOCK_DEVICE -> {
                batteryInfo.startReceiver()
                setLaunched(true)
            }

            DeviceAction.SCREEN_REFRESH -> {
                batteryInfo.clearReceiverResult()
                setLaunched(true)
            }
        }
    }

    private fun handleHotspotAction(index: Int) {
        // Uses the suggestion at the same index the UI reported. An index out of range throws
        // inside the launched coroutine.
        when (currentState.suggestionItems[index].itemType) {
            HotspotOption.HOTSPOT -> batteryInfo.setReceiverEnabled(true)
            HotspotOption.ALWAYS_ON -> batteryInfo.stopReceiver()
        }
    }

    private fun handleToggleAction(index: Int) {
        val item = currentState.switchItems[index]
        when (item.type) {
            // Passes the item's isChecked value as currently held in state to the matching
            // batteryInfo setter.
            ToggleType.BLUETOOTH -> batteryInfo.setNotificationsEnabled(item.isChecked)
            ToggleType.POWER_SAVING -> batteryInfo.setRetryOnFailure(item.isChecked)
            ToggleType.DARK_MODE -> batteryInfo.setWifiOnly(item.isChecked)
        }
        setLaunched(true)
    }

    // ── Lifecycle ────────────────────────────────────────────────

    fun registerBluetoothReceiver(context: Context) {
        // runCatching swallows registration failures, so calling this twice does not crash.
        runCatching {
            context.registerReceiver(
                bluetoothReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            )
        }
    }

    fun unregisterBluetoothReceiver(context: Context) {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // runCatching makes repeated or unmatched calls harmless.
        runCatching { context.unregisterReceiver(bluetoothReceiver) }
    }

    fun setLaunched(isLaunched: Boolean) {
        savedStateHandle[IS_INTENT_LAUNCHED_KEY] = isLaunched
        this.intentLaunched = isLaunched
    }

    /**
     * Rebuilds toggle and recommendation lists and
     * publishes them to the UI state.
     */
    fun refreshItems() {
        // Rebuilt from batteryInfo so the lists reflect changes made while the screen was away.
        // Both backing lists are then published as the state's lists.
        toggleItems.clear()
        toggleItems.addAll(
            StatusListBuilder.buildToggleItems(stringResource, batteryInfo)
        )
        primaryItems.clear()
        primaryItems.addAll(
            StatusListBuilder.buildRecommendedItems(stringResource, batteryInfo)
        )
        updateUiState {
            copy(
                recommendedItems = primaryItems,
                switchItems = toggleItems
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Only runs if this object has been added as an observer of a lifecycle.
        refreshItems()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        batteryInfo.unregisterBroadcast()
    }
}
