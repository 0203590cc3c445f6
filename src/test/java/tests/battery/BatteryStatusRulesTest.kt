package tests.battery

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.battery.BatteryBindings
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.battery.optimizer.ui.status.StatusEvent
import destinations.BatteryLifeDestination
import destinations.BatteryUsageDestination
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The battery status view model: the reading it shows, the first-use mark, and where its buttons lead. */
@RunWith(RobolectricTestRunner::class)
class BatteryStatusRulesTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun battery(level: Int, status: Int) {
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
        )
    }

    @Test
    fun aChargingReadingIsFormattedForTheScreen() {
        battery(level = 90, status = BatteryManager.BATTERY_STATUS_CHARGING)
        val status = BatteryBindings.statusViewModel(component)
        shadowOf(Looper.getMainLooper()).idle()

        val state = status.currentState
        assertEquals(false, state.loading)
        assertEquals(true, state.isCharging)
        assertEquals("45%", state.formattedPercentage)
        assertEquals("31.2°C", state.formattedTemperature)
        assertEquals("3.90V", state.formattedVoltage)
        assertEquals("N/A", state.formattedTechnology)
    }

    @Test
    fun openingTheStatusMarksTheModuleUsedSoTheConsentShowsOnlyOnce() {
        assertEquals(true, BatteryBindings.mainViewModel(component).batteryFeatureEnabled)
        BatteryBindings.statusViewModel(component)
        assertEquals(false, BatteryBindings.mainViewModel(component).batteryFeatureEnabled)
    }

    @Test
    fun theButtonsLeadToLifeAndUsageAndBackLeaves() {
        battery(level = 100, status = BatteryManager.BATTERY_STATUS_DISCHARGING)
        val status = BatteryBindings.statusViewModel(component)
        val commands = mutableListOf<NavigationCommand>()
        status.viewModelScope.launch { status.events.collect { commands += it } }
        shadowOf(Looper.getMainLooper()).idle()

        status.onEvent(StatusEvent.RefreshClicked.INSTANCE)
        status.onEvent(StatusEvent.SettingsClicked.INSTANCE)
        status.onEvent(StatusEvent.ScanClicked.INSTANCE)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            listOf(NavigationCommand.Navigate(BatteryLifeDestination), NavigationCommand.Navigate(BatteryUsageDestination), NavigationCommand.NavigateBack),
            commands
        )
        assertEquals(true, component.keyValueStore().loadOrDefault("action_performed_battery_information", false, Boolean::class.java))
    }
}
