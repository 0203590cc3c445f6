package tests.battery

import tests.composeHostRule
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import app.ui.components3.WindowType
import battery.flags.BatteryUiState
import battery.stats.mobile.BatteryStatsLMLScreen
import battery.stats.mobile.BatteryStatsLMPScreen
import battery.stats.mobile.BatteryStatsSMLScreen
import battery.stats.mobile.BatteryStatsSMPScreen
import le.BatteryStatsLTLScreen
import le.BatteryStatsLTPScreen
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each window class's battery status layout shows the reading: the charge time label, the temperature and the voltage. */
@RunWith(RobolectricTestRunner::class)
class BatteryStatsLayoutsTest {

    @get:Rule(order = 0)
    val host = composeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun everyLayoutShowsTheReading() {
        val state = BatteryUiState(
            percentage = 64f, isCharging = true, formattedPercentage = "64%", formattedChargeTime = "1h 05m",
            formattedCapacity = "4000mAh", formattedTemperature = "30.5°C", formattedVoltage = "3.90V",
            formattedTechnology = "Li-ion", formattedDegradationHealth = "Good", formattedPower = "2.3W"
        )
        var layout by mutableStateOf(0)
        compose.setContent {
            when (layout) {
                0 -> BatteryStatsSMPScreen(WindowType.Compact, uiState = state, onEvent = {})
                1 -> BatteryStatsSMLScreen(WindowType.Compact, uiState = state, onEvent = {})
                2 -> BatteryStatsLMPScreen(WindowType.Compact, uiState = state, onEvent = {})
                3 -> BatteryStatsLMLScreen(WindowType.Medium, uiState = state, onEvent = {})
                4 -> BatteryStatsLTPScreen(WindowType.Expanded, uiState = state, onEvent = {})
                else -> BatteryStatsLTLScreen(WindowType.Expanded, uiState = state, onEvent = {})
            }
        }
        for (i in 0..5) {
            layout = i
            compose.waitForIdle()
            for (text in listOf("Time to full charge", "30.5°C", "3.90V")) {
                assertTrue("layout $i: $text", compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty())
            }
        }
        compose.waitForIdle()
    }
}
