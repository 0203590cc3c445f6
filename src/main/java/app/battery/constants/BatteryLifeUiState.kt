package app.battery.constants

import app.ui.battery.ItemUpdate
import app.ui.battery.ItemUpdates

/**
 * Three fields are var, so they can change without copy(); all defaults are empty, false or zero.
 */
data class BatteryLifeUiState(
    val recommendedItems: List<Any> = emptyList(),
    val suggestionItems: List<Any> = emptyList(),
    val switchItems: List<Any> = emptyList(),
    var isNotifyEnabled: Boolean = false,
    var phoneBrightness: Float = 0f,
    var optimizeInfo: ItemUpdate = ItemUpdates.initial(),
    val loading: Boolean = false,
)
