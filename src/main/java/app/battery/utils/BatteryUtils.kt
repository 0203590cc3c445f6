package app.battery.utils

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.BatteryManager
import android.os.PowerManager
import android.provider.Settings
import kotlin.math.abs

/**
 * Battery readings and the device settings the battery screens read or open. Durations are in
 * hours, capacities in mAh, currents in mA.
 */
object BatteryUtils {

    fun getDesignCapacity(context: Context): Int {
        val fromProfile = runCatching {
            val profileClass = Class.forName("com.android.internal.os.PowerProfile")
            val profile = profileClass.getConstructor(Context::class.java).newInstance(context)
            (profileClass.getMethod("getBatteryCapacity").invoke(profile) as Double).toInt()
        }.getOrNull()
        if (fromProfile != null && fromProfile > 0) return fromProfile
        // Without a power profile, the charge counter is scaled up from the current level.
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val counterUah = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        val level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        return if (counterUah > 0 && level > 0) (counterUah / 1000L * 100 / level).toInt() else 0
    }

    fun capacityAtPercent(percent: Double, maxCapacity: Int): Double = maxCapacity * percent / 100.0

    /** The current in mA, negative while discharging, or -1 when there is no reading. */
    fun getCurrentNow(manager: BatteryManager, intent: Intent): Int {
        val micro = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        if (micro == Int.MIN_VALUE || micro == 0) return -1
        // Devices that report mA instead of µA give small values; these are used as they are.
        return if (abs(micro) < 10_000) micro else micro / 1000
    }

    fun average(values: List<Int>): Double = if (values.isEmpty()) 0.0 else values.average()

    /** Hours left to charge from [consumed] to [target] mAh at [avgCurrent] mA. */
    fun computeChargingTime(target: Double, consumed: Int, avgCurrent: Double): Double {
        val current = abs(avgCurrent)
        if (current == 0.0 || target <= consumed) return 0.0
        return (target - consumed) / current
    }

    fun formatDuration(hours: Double): String {
        if (hours.isNaN() || hours.isInfinite()) return "- -"
        val minutes = Math.round(hours * 60)
        return "${minutes / 60}h ${minutes % 60}m"
    }

    fun formatPreciseDuration(hours: Double): String {
        if (hours.isNaN() || hours.isInfinite()) return "- -"
        val seconds = Math.round(hours * 3600)
        return "${seconds / 3600}h ${seconds % 3600 / 60}m ${seconds % 60}s"
    }

    /** Bluetooth is on. */
    fun isRegistered(context: Context): Boolean = runCatching {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.isEnabled == true
    }.getOrDefault(false)

    /** Dark mode is on. */
    fun isReceiverEnabled(): Boolean =
        Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Power saving is on. */
    fun isReceiving(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode

    /** Screen brightness, 0–255. */
    fun getErrorCount(context: Context): Int =
        Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)

    fun getProgress(context: Context): Float = getErrorCount(context) / 255f

    fun getReceiverState(context: Context): Int =
        Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)

    /** Sets the screen brightness, or asks for the permission to change settings first. */
    fun setReceiverState(context: Context, state: Int) {
        if (Settings.System.canWrite(context)) {
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, state.coerceIn(0, 255))
        } else {
            open(context, Settings.ACTION_MANAGE_WRITE_SETTINGS)
        }
    }

    fun startReceiver(context: Context) = open(context, Settings.ACTION_DISPLAY_SETTINGS)

    fun stopReceiver(context: Context) = open(context, Settings.ACTION_DISPLAY_SETTINGS)

    fun enableReceiver(context: Context) = open(context, Settings.ACTION_WIRELESS_SETTINGS)

    fun applyWifiOnly(context: Context) = open(context, Settings.ACTION_DISPLAY_SETTINGS)

    fun applyRetryOnFailure(context: Context) = open(context, Settings.ACTION_BATTERY_SAVER_SETTINGS)

    fun setNotificationsEnabled(context: Context, enabled: Boolean) = open(context, Settings.ACTION_BLUETOOTH_SETTINGS)

    private fun open(context: Context, action: String) {
        context.startActivity(Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
