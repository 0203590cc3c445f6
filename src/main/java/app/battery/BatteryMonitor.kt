/*
 * Collects battery readings from ACTION_BATTERY_CHANGED intents and publishes them through three
 * StateFlows. Each intent goes through one receiver, which writes the level, temperature, voltage
 * and capacities into stateFlow. It then keeps a short window of current samples and, once enough
 * have built up, writes time estimates into the same flow. A one-second loop also passes the
 * sticky battery intent to that receiver, and two more loops copy BatteryUtils values into
 * levelFlow and statsFlow. The loops run on an IO scope, so the sampling state is guarded by a
 * lock on history.
 */
package app.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.battery.utils.BatteryUtils
import app.broadcast.ReceiverController
import app.ui.battery.Battery as BatteryInfo
import app.ui.battery.ItemUpdate
import app.ui.battery.defaultBatteryInfo
import app.ui.battery.defaultItemUpdate
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BatteryMonitor(val context: Context) : ReceiverController {

    private var charging = false
    private var remainingHours = 0.0
    private var counterJob: Job? = null
    private var statsJob: Job? = null
    private var chargeJob: Job? = null
    private val stateFlow = MutableStateFlow(defaultBatteryInfo())
    private val levelFlow = MutableStateFlow(0)
    private val statsFlow = MutableStateFlow(defaultItemUpdate())
    private val history = mutableListOf<Int>()
    /**
     * Counts samples since the last reset, starting at 1. It is incremented before the check, so
     * the ninth sample after a reset brings it to 10 and is the first to produce estimates.
     */
    private var sampleCount = 1
    private var timeTo60 = "- -"
    private var timeTo80 = "- -"
    private var timeTo100 = "- -"
    private var remainingText = "- -"
    /**
     * Resolved on first use, which is the first intent the receiver handles.
     */
    private val batteryManager by lazy { context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager }
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * The system calls this for registered broadcasts, and startChargeLoop calls it directly from
     * an IO coroutine.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                val voltage = intent.getIntExtra("voltage", 0)

                // The level is divided by the scale, so level 45 with scale 100 gives 45.0.
                val levelPercent = ((intent.getIntExtra("level", -1).toFloat() / intent.getIntExtra(
                    "scale",
                    -1
                )) * 100)

                // The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
                val temperature = (intent.getIntExtra("temperature", 0).toFloat()) / 10

                val status = intent.getIntExtra("status", -1)
                // Only BATTERY_STATUS_CHARGING counts, so full, discharging and not-charging all
                // give false.
                val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING

                val maxCapacity = BatteryUtils.getDesignCapacity(context)
                // This is the design capacity scaled by the level, for example 4000 mAh at 45%
                // gives 1800.
                val consumedCapacity =
                    computeLevel(context, levelPercent)
                val targetCapacity = BatteryUtils.capacityAtPercent(80.0, maxCapacity)
                val currentNow = BatteryUtils.getCurrentNow(batteryManager, intent)

                // Retry until the state is replaced without a concurrent change
                do {
                    // compareAndSet only succeeds if no other writer replaced the value since it
                    // was read, so a concurrent update is never overwritten.
                    val old = stateFlow.value
                } while (!stateFlow.compareAndSet(
                        old, old.copy(
                            percentage = levelPercent,
                            chargingRate = currentNow,
                            isCharging = isCharging,
                            batteryMaxCapacity = maxCapacity,
                            batteryCurrentCapacity = consumedCapacity,
                            batteryTargetCapacity = targetCapacity.toInt(),
                            batteryTemperature = temperature,
                            batteryVoltage = voltage
                        )
                    )
                )

                // A current of -1 skips sampling, but the basic fields above are still published.
                // The lock is needed because system broadcasts and the charge loop can both run
                // this block at once.
                if (currentNow != -1) synchronized(history) {
                    // A change between charging and discharging restarts the sampling
                    if (charging != isCharging) {
                        history.clear()
                        sampleCount = 1
                    }

                    charging = isCharging
                    history.add(currentNow)
                    // After each add the oldest entry is dropped when the size reaches 10, so the
                    // window holds at most 9 samples.
                    if (history.size == 10) history.removeAt(index = 0)

                    sampleCount++

                    if (sampleCount < 10) {
                        timeTo60 = "- -"
                        timeTo80 = "- -"
                        timeTo100 = "- -"
                        // This return leaves onReceive, because synchronized is inline. During
                        // warm-up the estimate fields in stateFlow keep their previous values.
                        return
                    }

                    val avgCurrent = BatteryUtils.average(history)

                    // Only the charging branch updates remainingHours. While discharging, the last
                    // charging result (initially 0.0) is formatted again.
                    if (isCharging) {
                        timeTo60 = "- -"
                        timeTo80 = "- -"
                        timeTo100 = "- -"
                        remainingHours =
                            computeRemaining(
                                levelPercent,
                                targetCapacity,
                                consumedCapacity,
                                avgCurrent
                            )
                    } else {
                        updateEstimate(consumedCapacity, avgCurrent)
                    }

                    // The averaged current is truncated, so 1234.7 gives "1234". It is published
                    // as totalChargingTime.
                    remainingText = avgCurrent.toInt().toString()

                    val time =
                        BatteryUtils.formatDuration(remainingHours)

                    do {
                        val old = stateFlow.value
                    } while (!stateFlow.compareAndSet(
                            old, old.copy(
                                totalChargingTime = remainingText,
                                targetCapacityChargingTime = time,
                                batteryLifeWake = timeTo60,
                                batteryLifeIdle = timeTo80,
                                batteryLifeSleep = timeTo100
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Gives design capacity times percent / 100, truncated toward zero.
     */
    private fun computeLevel(
        context: Context,
        percent: Float
    ): Int {
        return (BatteryUtils.getDesignCapacity(context) * percent / 100f).toInt()
    }

    /**
     * Returns 0.0 at or above 80%. Otherwise it passes the target, the current capacity and the
     * averaged current to BatteryUtils.computeChargingTime.
     */
    private fun computeRemaining(
        percent: Float,
        a: Double,
        b: Int,
        c: Double
    ): Double {
        val remaining = BatteryUtils.computeChargingTime(a, b, c)
        return if (percent >= 80f) 0.0 else remaining
    }

    /**
     * Divides the capacity by the magnitude of the averaged current, then scales by 60, 80 and
     * 100. For 1800 mAh and 600 the results are 180, 240 and 300. Only the first is rounded, and
     * an average of 0 makes the quotients infinite, or NaN when the capacity is also 0.
     */
    private fun updateEstimate(
        consumedMah: Int,
        avgCurrent: Double
    ) {
        val electricCharge = consumedMah.toDouble()
        val absAvgCurrent = abs(avgCurrent)
        timeTo60 = BatteryUtils.formatDuration(
            Math.rint(electricCharge / absAvgCurrent * 60.0)
        )

        timeTo80 = BatteryUtils.formatPreciseDuration(
            electricCharge / absAvgCurrent * 80.0
        )

        timeTo100 = BatteryUtils.formatPreciseDuration(
            electricCharge / absAvgCurrent * 100.0
        )
    }

    override fun isRegistered(): Boolean {
        return BatteryUtils.isRegistered(context)
    }

    override fun isReceiverEnabled(): Boolean {
        return BatteryUtils.isReceiverEnabled()
    }

    /**
     * Cancels the three polling jobs only. The registered receiver stays in place until
     * resetRetryCount unregisters it.
     */
    override fun unregisterBroadcast() {
        chargeJob?.cancel()
        counterJob?.cancel()
        statsJob?.cancel()
    }

    override fun getReceiverResult(): StateFlow<BatteryInfo> {
        return stateFlow.asStateFlow()
    }

    override fun setReceiverState(state: Int) {
       BatteryUtils.setReceiverState(context, state)
    }

    override fun startReceiver() {
       BatteryUtils.startReceiver(context)
    }

    override fun setReceiverEnabled(enabled: Boolean) {
       BatteryUtils.enableReceiver(context)
    }

    override fun getReceiverState(): Int {
        return BatteryUtils.getReceiverState(context)
    }

    override fun stopReceiver() {
       BatteryUtils.stopReceiver(context)
    }

    /**
     * Reads the level extra from the sticky battery intent. The !! throws if the system returns no
     * sticky intent.
     */
    override fun getRetryCount(): Int {
        val battery = context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        return battery!!.getIntExtra("level", 0)
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, and
     * runCatching absorbs that.
     */
    override fun resetRetryCount() {
        runCatching {
            context.unregisterReceiver(receiver)
        }
        chargeJob?.cancel()
    }

    override fun getErrorCount(): Int {
        return BatteryUtils.getErrorCount(context)
    }

    override fun setWifiOnly(wifiOnly: Boolean) {
       BatteryUtils.applyWifiOnly(context)
    }

    override fun setRetryOnFailure(retry: Boolean) {
       BatteryUtils.applyRetryOnFailure(context)
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
       BatteryUtils.setNotificationsEnabled(context, enabled)
    }

    override fun getProgress(): Float {
        return BatteryUtils.getProgress(context)
    }

    /**
     * The receiver then gets both real broadcasts and the polled sticky intent each second.
     */
    override fun registerBroadcast(isActive: Boolean) {
        registerBatteryReceiver()
        startChargeLoop(isActive)
    }

    /**
     * Every call restarts the counter loop and returns the same shared flow.
     */
    override fun getReceiverResultFor(isActive: Boolean): StateFlow<Int> {
        startCounterLoop(isActive)
        return levelFlow.asStateFlow()
    }

    override fun clearReceiverResult() {
        BatteryUtils.stopReceiver(context)
    }

    override fun getPendingReceiverResult(isActive: Boolean): StateFlow<ItemUpdate> {
        startStatsLoop(isActive)
        return statsFlow.asStateFlow()
    }

    override fun isReceiving(): Boolean {
        return BatteryUtils.isReceiving(context)
    }

    private fun startCounterLoop(isActive: Boolean) {
        // Each call cancels the earlier job before replacing the stored one.
        counterJob?.cancel()
        counterJob = scope.launch {
            // The loop condition is the isActive parameter captured at launch, not the coroutine's
            // state. With false the body runs once. With true it repeats until the job is
            // cancelled, and delay is the cancellation point.
            do {
                do {
                    val old = levelFlow.value
                } while (!levelFlow.compareAndSet(old, getErrorCount()))
                delay(1000)
            } while (isActive)
        }
    }

    private fun startStatsLoop(isActive: Boolean) {
        // Each pass rebuilds the item from four BatteryUtils queries inside the compare-and-set
        // retry. The loop follows the same isActive rule as the counter loop.
        statsJob = scope.launch {
            do {
                do {
                    val old = statsFlow.value
                } while (!statsFlow.compareAndSet(
                        old,
                        old.copy(
                            errorCount = getErrorCount(),
                            isReceiverEnabled = isReceiverEnabled(),
                            isReceiving = isReceiving(),
                            isRegistered = isRegistered()
                        )
                    )
                )
                delay(1000)
            } while (isActive)
        }
    }

    private fun startChargeLoop(isActive: Boolean) {
        chargeJob?.cancel()
        chargeJob = scope.launch {
            do {
                // Reads the sticky battery broadcast without registering a receiver
                val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                context.registerReceiver(null, filter)?.let { intent ->
                    if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                        // This runs onReceive on the IO thread, which is why the sampling block
                        // takes the lock.
                        receiver.onReceive(context, intent)
                    }
                }
                delay(1000)
            } while (isActive)
        }
    }

    fun registerBatteryReceiver() {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(receiver, filter)
    }

    companion object
}
