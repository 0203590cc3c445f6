/*
 * Describes one immutable snapshot of the battery screen: dialog, loading and intro flags,
 * showcase state, and preformatted readings. Updates are made by building a new instance, for
 * example with copy.
 */
package battery.flags

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import app.showcase.ShowcaseState
import app.resources3.ColorValueResources

/**
 * The all-default instance has empty strings, zero percentage and the blue colour.
 * formattedDegradationHealth alone is nullable, so its absence can be told apart from empty text.
 */
data class BatteryUiState(
    val dialogComposable: (@Composable () -> Unit)? = null,
    val loading: Boolean = false,
    val showScreenIntro: Boolean = false,
    val showcaseState: ShowcaseState = ShowcaseState(),

    val percentage: Float = 0f,
    val isCharging: Boolean = false,
    val formattedPercentage: String = "",
    val formattedChargeTime: String = "",
    val formattedChargingRate: String = "",
    val formattedCapacity: String = "",
    val formattedTemperature: String = "",
    val formattedVoltage: String = "",
    val formattedTechnology: String = "",
    val formattedDegradationHealth: String? = null,
    val formattedPower: String = "",
    @ColorRes val degradationHealthColorRes: Int = ColorValueResources.color_blue
)
