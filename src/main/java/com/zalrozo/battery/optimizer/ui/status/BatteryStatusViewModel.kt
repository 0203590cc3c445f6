/*
 * Turns live battery readings into display text for a battery status screen and turns screen
 * events into analytics events and navigation commands. The constructor clears a stored action
 * flag, registers the battery module with the reminder policy and starts collecting battery info
 * on viewModelScope. Each reading is mapped in updateUiState onto the current BatteryUiState, so a
 * null reading field keeps the text already on screen. When a user without premium taps refresh or
 * settings and the experiment is enabled, the real navigation goes to setStopAction, the
 * subscription screen opens, and onResume later calls runStopAction.
 */
package com.zalrozo.battery.optimizer.ui.status

import app.scanner2.ScannerHost
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import batteryhistory.BatteryHistoryRepository
import app.ui.battery.BatteryInfo
import app.broadcast.ReceiverProvider
import destinations.BatteryLifeDestination
import destinations.BatteryUsageDestination
import destinations.SubscriptionScreenDestination
import experiments.ExperimentKey
import experiments.Experiments
import app.reminder2.ReminderPolicy
import formatting.formatTime
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.account.ModuleType
import app.ui.util.NavigationCommand
import permissions.PermissionManager
import resources.R
import showcase.ShowCaseChecker
import battery.flags.BatteryUiState
import storage.KeyValueStore
import strings.StringResource
import subscription.SubscriptionRepository
import app.state4.StateViewModel
import kotlin.math.roundToInt

/**
 * The base class gets adRepository.overlay as its state source.
 */
class BatteryStatusViewModel(
    private val batteryStatsApi: ReceiverProvider<BatteryInfo>,
    private val adRepository: ScannerHost,
    private val showCaseChecker: ShowCaseChecker,
    private val batteryHistory: BatteryHistoryRepository,
    private val storage: KeyValueStore,
    private val permissionManager: PermissionManager,
    private val appFeatureUsageChecker: ReminderPolicy,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val eventLogger: AnalyticsTracker,
    private val stringResource: StringResource,
) : StateViewModel<BatteryUiState, NavigationCommand>(stateSource = adRepository.overlay), DefaultLifecycleObserver {

    /**
     * The flag starts as false here and becomes true only when ScanClicked calls
     * markActionPerformed.
     */
    init {
        storage.store("action_performed_battery_information", false)
        batteryHistory.setInBatteryInformation()
        observeBatteryStatus()
        appFeatureUsageChecker.isFirstTime(ModuleType.BATTERY, true)
        appFeatureUsageChecker.scheduleReminder(ModuleType.BATTERY)
    }

    override val initialState get() = BatteryUiState(
        showScreenIntro = showCaseChecker.shouldShow("batteryInformationIntro"),
        loading = true,
        formattedChargeTime = stringResource.getString(R.string.not_available)
    )

    private fun showPremiumScreen() {
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(SubscriptionScreenDestination.buildRoute(true, false))
            }
        }
    }

    /**
     * Collection lasts until viewModelScope is cancelled, and each emission from the receiver
     * replaces every field built in the copy below.
     */
    private fun observeBatteryStatus() {
        batteryStatsApi.receiver
            .onEach { info ->
                val (formattedDegradationHealth, degradationHealthColorRes) = when(info.cycleRating) {
                    BatteryInfo.CycleRating.EXCELLENT -> stringResource.getString(R.string.battery_excellent) to R.color.color_blue
                    BatteryInfo.CycleRating.GOOD -> stringResource.getString(R.string.battery_good) to R.color.color_blue
                    BatteryInfo.CycleRating.FAIR -> stringResource.getString(R.string.battery_fair) to R.color.amber_700
                    BatteryInfo.CycleRating.POOR -> stringResource.getString(R.string.battery_poor) to R.color.vermilion
                    BatteryInfo.CycleRating.UNKNOWN -> null to R.color.vermilion
                }
                updateUiState {
                    // FULL counts as charging, so a full battery that is still plugged in shows as
                    // charging.
                    val isCharging = info.status == BatteryInfo.BatteryStatus.CHARGING ||
                            info.status == BatteryInfo.BatteryStatus.FULL
                    val newPercentage = info.percentage
                    // The percentage is rounded to an integer for display, so 87.6 becomes "88%",
                    // while the raw value is kept in the percentage field.
                    val newFormattedPercentage = "${newPercentage.roundToInt()}%"
                    // The fallbacks on this line and the ones below read the current state inside
                    // updateUiState, so a missing value keeps the last known text instead of
                    // clearing it.
                    val newFormattedChargeTime = info.remaining?.formatTime() ?: formattedChargeTime
                    val newFormattedChargingRate = info.currentMa?.let { "${it.toInt()}mA" } ?: formattedChargingRate
                    val newFormattedCapacity = info.capacity?.let { "${it.toInt()}mAh" } ?: formattedCapacity
                    // String.format without a locale uses the default locale, so the decimal
                    // separator may be a comma here and in the voltage and power text.
                    val newFormattedTemperature = info.temperature?.let { temp ->
                        "%.1f°C".format(temp.toFloat())
                    } ?: formattedTemperature
                    // Millivolts are truncated to an Int and then divided by 1000.0, so 3850
                    // becomes "3.85V".
                    val newFormattedVoltage = info.voltageMv?.let { v ->
                        "%.2fV".format(v.toInt() / 1000.0)
                    } ?: formattedVoltage

                    // Both null and empty technology values fall back to the localized n_a string.
                    val newFormattedTechnology = info.technology
                        ?.takeIf { it.isNotEmpty() }
                        ?.toString()
                        ?: stringResource.getString(R.string.n_a)

                    // Below 1 W the text shows two decimals and from 1 W up it shows one, so 0.456
                    // gives "0.46W" and 12.34 gives "12.3W". A null power value shows the literal
                    // "N/A" rather than keeping the earlier text.
                    val newFormattedPower = info.power?.let {
                        val powerWatts = it
                        if (powerWatts < 1) {
                            "%.2fW".format(powerWatts)
                        } else {
                            "%.1fW".format(powerWatts)
                        }
                    } ?: "N/A"
                    copy(
                        loading = false,
                        percentage = newPercentage,
                        isCharging = isCharging,
                        formattedPercentage = newFormattedPercentage,
                        formattedChargeTime = newFormattedChargeTime,
                        formattedChargingRate = newFormattedChargingRate,
                        formattedCapacity = newFormattedCapacity,
                        formattedTemperature = newFormattedTemperature,
                        formattedVoltage = newFormattedVoltage,
                        formattedTechnology = newFormattedTechnology,
                        formattedPower = newFormattedPower,
                        formattedDegradationHealth = formattedDegradationHealth,
                        degradationHealthColorRes = degradationHealthColorRes
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Both helpers only switch showScreenIntro: ShowIntro sets it to true, and CleanClicked sets
     * it to false after recording the showcase as shown.
     */
    private fun BatteryUiState.setLoading() = copy(showScreenIntro = true)
    private fun BatteryUiState.clearLoading() = copy(showScreenIntro = false)

    /**
     * This repeats the non-gated branch of RefreshClicked and is handed to setStopAction for the
     * premium flow.
     */
    private fun trackLifeClick() {
        eventLogger.logEvent("battery_life")
        emitAndSendEvent { NavigationCommand.Navigate(BatteryLifeDestination) }
    }

    /**
     * This is the settings counterpart of trackLifeClick and is stored in the same way before the
     * subscription screen opens.
     */
    private fun trackUsageClick() {
        eventLogger.logEvent("battery_usage")
        emitAndSendEvent { NavigationCommand.Navigate(BatteryUsageDestination) }
    }

    /**
     * Each event is handled in its own coroutine on viewModelScope.
     */
    fun onEvent(event: StatusEvent) {
        viewModelScope.launch {
            when (event) {
                is StatusEvent.ScanClicked -> {
                    storage.markActionPerformed()
                    emitAndSendEvent { NavigationCommand.NavigateBack }
                }
                is StatusEvent.RefreshClicked -> {
                    // The subscription screen is shown only when both conditions hold: the user is
                    // not premium and the experiment is enabled for the battery module. Otherwise
                    // the app logs the event and navigates at once.
                    if (!subscriptionRepository.isPremium() &&
                        experiments.isEnabled(ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.BATTERY)
                    ) {
                        setStopAction { trackLifeClick() }
                        showPremiumScreen()
                    } else {
                        eventLogger.logEvent("battery_life")
                        emitAndSendEvent { NavigationCommand.Navigate(BatteryLifeDestination) }
                    }
                }
                is StatusEvent.SettingsClicked -> {
                    if (!subscriptionRepository.isPremium() &&
                        experiments.isEnabled(ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.BATTERY)
                    ) {
                        setStopAction { trackUsageClick() }
                        showPremiumScreen()
                    } else {
                        eventLogger.logEvent("battery_usage")
                        emitAndSendEvent { NavigationCommand.Navigate(BatteryUsageDestination) }
                    }
                }
                is StatusEvent.CleanClicked -> {
                    showCaseChecker.markShown("batteryInformationIntro")
                    updateUiState { clearLoading() }
                }
                is StatusEvent.ShowIntro -> updateUiState { setLoading() }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // runStopAction is called on every resume, which is when the action stored by
        // setStopAction before the subscription screen opened can run.
        viewModelScope.launch { runStopAction() }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    companion object {
        /**
         * This uses the same key that init resets to false, so the stored value is true only after
         * a scan click during this view model's life.
         */
        fun KeyValueStore.markActionPerformed(): Unit = store("action_performed_battery_information", true)
    }
}
