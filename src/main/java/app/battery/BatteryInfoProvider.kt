/*
 * Turns the system's sticky battery-changed broadcast into a stream of BatteryInfo snapshots. Each
 * snapshot combines the intent extras with BatteryManager readings for current, charge counter,
 * cycle count and time remaining. getReceiver feeds buildInfo from two sources: a registered
 * receiver and a polling loop that backs off while readings stay the same. buildInfo also updates
 * the last-discharge-rate fields, which are loaded from KeyValueStore at construction. Those
 * fields let a discharge-time estimate outlive a few readings where the current is zero or
 * unavailable.
 */
package app.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import app.broadcast.ReceiverProvider
import app.capacity.BatteryCapacity
import app.storage.KeyValueStore
import app.ui.battery.BatteryInfo
import app.ui.battery.BatteryInfo.BatteryHealth
import app.ui.battery.BatteryInfo.BatteryStatus
import app.ui.battery.BatteryInfo.CycleRating
import app.ui.battery.BatteryType
import kotlin.math.abs
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BatteryInfoProvider(
    private val context: Context,
    private val storage: KeyValueStore,
) : ReceiverProvider<BatteryInfo> {

    /**
     * Most recent negative discharge current in microamps, or null when none is known or a
     * charging snapshot has cleared it. lastDischargeTime is the wall-clock millis when the rate
     * was last recorded or reused.
     */
    private var lastDischargeRate: Long? = null
    private var lastDischargeTime: Long = 0

    init {
        // Long.MIN_VALUE is the default that marks "nothing stored". A stored rate is treated as
        // fresh at construction time, so it can be reused for up to five minutes.
        val persistedRate = storage.loadOrDefault(LAST_DISCHARGE_RATE_KEY, Long.MIN_VALUE, Long::class.java)
        lastDischargeRate = if (persistedRate != Long.MIN_VALUE) persistedRate else null
        if (lastDischargeRate != null) {
             lastDischargeTime = System.currentTimeMillis()
        }
    }

    private fun toCycleRating(cycles: Int?): CycleRating {
        // For example, 350 cycles gives GOOD, 800 or more gives POOR, and null or a negative count
        // gives UNKNOWN.
        if (cycles == null || cycles < 0) return CycleRating.UNKNOWN
        return when (cycles) {
            in 0..199 -> CycleRating.EXCELLENT
            in 200..499 -> CycleRating.GOOD
            in 500..799 -> CycleRating.FAIR
            else -> CycleRating.POOR
        }
    }

    private fun readCurrent(manager: BatteryManager): Float? {
        // Int.MIN_VALUE is what BatteryManager returns when the property is not supported, so it
        // maps to null.
        val micro = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        if (micro == Int.MIN_VALUE) return null
        // Readings below 10000 are used as they are, larger ones are divided by 1000.
        val magnitude = if (abs(micro) < 10_000) micro.toFloat() else micro / 1000f
        // registerReceiver with a null receiver only returns the current sticky battery intent. A
        // null intent leaves status null, which goes to the else branch.
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

        // If we know the status, use it to give the sign.
        return when (status) {
            // The raw sign is discarded and replaced. A magnitude of 450 returns 450 while
            // charging or full, and -450 otherwise.
            BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_FULL -> abs(magnitude)
            BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_NOT_CHARGING -> -abs(magnitude)
            // As a fallback, if the status is unknown, assume discharging.
            else -> -abs(magnitude)
        }
    }

    override fun getReceiver(): Flow<BatteryInfo> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // buildInfo runs in a child coroutine of the flow. trySend drops the snapshot
                // rather than suspending if it cannot be delivered.
                launch { trySend(buildInfo(intent)) }
            }
        }

        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(receiver, filter)
        // Emits a snapshot from the current sticky intent so collectors get a value without
        // waiting for the next broadcast.
        context.registerReceiver(null, filter)?.let {
            trySend(buildInfo(it))
        }

        // The polling loop uses the suspending send, so it waits for room in the channel. The
        // delay is 1 s until 3 consecutive equivalent snapshots, 5 s from 3, and 10 s from 10. Any
        // non-equivalent snapshot drops it back to 1 s.
        val pollingJob = launch {
            var lastInfo: BatteryInfo? = null
            var stableCount = 0
            while (isActive) {
                val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                if (intent != null) {
                    val currentInfo = buildInfo(intent)
                    send(currentInfo)

                    // The first snapshot has no lastInfo, so the count starts at 0.
                    stableCount = if (lastInfo != null && isEquivalent(currentInfo, lastInfo)) {
                        stableCount + 1
                    } else {
                        0
                    }
                    lastInfo = currentInfo
                }
                val delayMs = when {
                    stableCount >= 10 -> 10_000L
                    stableCount >= 3 -> 5_000L
                    else -> 1_000L
                }
                delay(delayMs)
            }
        }

        // Runs when the collector stops. Any exception from unregisterReceiver is ignored so that
        // the polling job is still cancelled.
        awaitClose {
            try {
                context.unregisterReceiver(receiver)
            } catch (_: Exception) {
            }
            pollingJob.cancel()
        }
    }

    // Compares the fields whose change resets the polling back-off.
    private fun isEquivalent(a: BatteryInfo, b: BatteryInfo): Boolean {
        // Percentage and power are truncated to Int before comparing, so 54.2% and 54.9%, or 1.3 W
        // and 1.8 W, count as equal. Status and current are not compared, so a change in those
        // alone does not reset the back-off.
        return a.percentage.toInt() == b.percentage.toInt() &&
                a.capacity == b.capacity &&
                a.technology == b.technology &&
                a.power?.toInt() == b.power?.toInt()
    }

    private fun buildInfo(intent: Intent): BatteryInfo {
        // buildInfo is called from both the receiver and the polling loop. It is not a pure read,
        // because it may change lastDischargeRate and lastDischargeTime and write to storage.
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // For example, level 45 with scale 100 gives 45.0. If either extra is missing, the result
        // is 0.
        val percentage = if (level != -1 && scale != -1) level / scale.toFloat() * 100 else 0f

        val statusCode = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val status = when (statusCode) {
            BatteryManager.BATTERY_STATUS_CHARGING -> BatteryStatus.CHARGING
            BatteryManager.BATTERY_STATUS_FULL -> BatteryStatus.FULL
            BatteryManager.BATTERY_STATUS_DISCHARGING -> BatteryStatus.DISCHARGING
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> BatteryStatus.NOT_CHARGING
            else -> BatteryStatus.UNKNOWN
        }

        // Once a charging snapshot is seen, the in-memory rate is gone until a new negative
        // current is read. The stored value is left in place.
        if (status == BatteryStatus.CHARGING) {
            lastDischargeRate = null
        }

        val healthCode = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
        val health = when (healthCode) {
            BatteryManager.BATTERY_HEALTH_GOOD -> BatteryHealth.GOOD
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> BatteryHealth.OVERHEAT
            BatteryManager.BATTERY_HEALTH_DEAD -> BatteryHealth.DEAD
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> BatteryHealth.OVER_VOLTAGE
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> BatteryHealth.FAILURE
            BatteryManager.BATTERY_HEALTH_COLD -> BatteryHealth.COLD
            else -> BatteryHealth.UNKNOWN
        }

        // technology can be null. equals on a null String returns false, so null ends up as
        // Other(null).
        val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
        val batteryType = when {
            technology.equals("Li-ion", true) -> BatteryType.LithiumIon
            technology.equals("Li-poly", true) -> BatteryType.LithiumPolymer
            else -> BatteryType.Other(technology)
        }

        // The extra is in tenths of a degree, so 285 becomes 28.5.
        val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f
        val voltageMv = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
        val currentMa = readCurrent(manager)

        // Gives watts, negative while discharging because readCurrent sets the sign. For example,
        // -450 mA at 3850 mV gives -0.45 × 3.85 = -1.7325 W.
        val power = if (voltageMv > 0 && currentMa != null) {
            val currentA = currentMa / 1000f
            val voltageV = voltageMv / 1000f
            currentA * voltageV
        } else {
            null
        }

        val designCapacity = BatteryCapacity.designCapacity(context)
        val chargeCounterUah = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        val currentCapacity = when {
            // The charge counter is in µAh, so dividing by 1000 gives mAh. The fallback scales
            // design capacity by percentage: 45% of 4000 gives 1800.
            chargeCounterUah != Long.MIN_VALUE -> (chargeCounterUah / 1000).toInt()
            else -> ((percentage / 100f) * designCapacity).toInt()
        }

        val cycleCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only read on API 33 and above. A missing extra (-1) becomes null, which rates as
            // UNKNOWN.
            intent.getIntExtra("android.os.extra.CYCLE_COUNT", -1).takeIf { it != -1 }
        } else {
            null
        }
        val cycleRating = toCycleRating(cycleCount)

        val remaining = when (status) {
            BatteryStatus.CHARGING -> {
                val systemReportedCharge =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // A result of zero or below counts as no answer, and the value from
                        // BatteryManager is kept only when positive.
                        manager.computeChargeTimeRemaining().takeIf { it > 0 }
                    } else {
                        null
                    }

                // The mAh shortfall divided by mA gives hours, then × 3,600,000 gives ms. For
                // example, design 4000, current 1800 and 1100 mA give 2200 / 1100 = 2 h, which is
                // 7,200,000 ms.
                systemReportedCharge ?: if (currentMa != null && currentMa > 0 && designCapacity > currentCapacity) {
                    ((designCapacity - currentCapacity).toDouble() / currentMa * 3_600_000).toLong()
                } else {
                    null
                }
            }

            BatteryStatus.DISCHARGING -> {
                val counterUah = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
                // Current is tried in order: the average property, then the now property, then
                // readCurrent scaled from mA to µA, each used when the previous one is zero or
                // unsupported.
                var currentNowUa = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
                if (currentNowUa == 0L || currentNowUa == Long.MIN_VALUE) {
                    currentNowUa = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                }
                // Uses the charge counter when positive, otherwise currentCapacity in mAh × 1000.
                val remainingUah = if (counterUah > 0) counterUah else currentCapacity * 1000L

                if (currentNowUa == Long.MIN_VALUE || currentNowUa == 0L) {
                    readCurrent(manager)?.let { currentLegacy ->
                        currentNowUa = (currentLegacy * 1000).toLong()
                    }
                }

                // Only a negative, meaning discharging, current is recorded and persisted for
                // later reuse.
                if (currentNowUa < 0) {
                    lastDischargeRate = currentNowUa
                    lastDischargeTime = System.currentTimeMillis()
                    storage.store(LAST_DISCHARGE_RATE_KEY, currentNowUa)
                }

                val effectiveDischargeRate = run {
                    val now = System.currentTimeMillis()
                    when {
                        currentNowUa < 0 -> currentNowUa
                        // Reusing a rate refreshes its time. A rate therefore keeps being reused
                        // as long as each snapshot arrives within five minutes of the previous
                        // use.
                        lastDischargeRate != null && (now - lastDischargeTime < 5 * 60 * 1000) -> {
                            lastDischargeTime = now
                            lastDischargeRate
                        }
                        else -> null
                    }
                }
                
                val result = if (remainingUah > 0 && effectiveDischargeRate != null && effectiveDischargeRate < 0) {
                     // For example, 1,800,000 µAh / 450,000 µA = 4 h, which is 14,400,000 ms.
                     val durationHours = remainingUah.toDouble() / Math.abs(effectiveDischargeRate)
                     (durationHours * 3_600_000).toLong()
                } else {
                    null
                }
                result
            }

            else -> null
        }

        return BatteryInfo(
            percentage = percentage,
            currentMa = currentMa?.toInt(),
            capacity = designCapacity,
            currentCapacity = currentCapacity,
            temperature = temperature,
            voltageMv = voltageMv.takeIf { it > 0 },
            technology = technology,
            type = batteryType,
            power = power,
            remaining = if (percentage >= 100f && (status == BatteryStatus.CHARGING || status == BatteryStatus.FULL)) {
                // At 100% while charging or full, 0 replaces any computed estimate. Otherwise a
                // FULL status gets null from the when above.
                0L
            } else {
                remaining
            },
            status = status,
            health = health,
            cycleRating = cycleRating,
            cycleCount = cycleCount
        )
    }

    companion object {
        /**
         * The same key is read in init and written in the discharging branch of buildInfo.
         */
        private const val LAST_DISCHARGE_RATE_KEY = "last_known_discharge_rate"
    }
}
