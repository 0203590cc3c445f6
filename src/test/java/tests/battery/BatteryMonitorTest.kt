package tests.battery

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.battery.BatteryMonitor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The battery screens' state as the battery broadcast fills it. */
@RunWith(RobolectricTestRunner::class)
class BatteryMonitorTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val monitor = BatteryMonitor(context)

    private fun broadcast(level: Int, status: Int) {
        context.sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aBatteryBroadcastFillsTheState() {
        monitor.registerBatteryReceiver()

        broadcast(level = 90, status = BatteryManager.BATTERY_STATUS_CHARGING)

        val state = monitor.getReceiverResult().value
        assertEquals(45f, state.percentage)
        assertEquals(true, state.isCharging)
        assertEquals(31.5f, state.batteryTemperature)
        assertEquals(3900, state.batteryVoltage)
    }

    @Test
    fun estimatesWaitForNineCurrentSamples() {
        val battery = context.getSystemService(BatteryManager::class.java)
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -500_000)
        monitor.registerBatteryReceiver()

        repeat(8) { broadcast(level = 100, status = BatteryManager.BATTERY_STATUS_DISCHARGING) }
        assertEquals("- -", monitor.getReceiverResult().value.totalChargingTime)

        broadcast(level = 100, status = BatteryManager.BATTERY_STATUS_DISCHARGING)
        // The average current of the samples in mA, negative while discharging.
        assertEquals("-500", monitor.getReceiverResult().value.totalChargingTime)
    }
}
