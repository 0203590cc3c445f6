/*
 * Groups the lists, toggles, brightness and loading flag of one UI state; since every field has a
 * default, BatteryLifeUiState() gives empty lists, false flags and zero brightness.
 */
package app.battery.constants

import app.ui.battery.ItemUpdate
import app.ui.battery.ItemUpdates
import app.ui.battery.Recommended
import app.ui.battery.Suggestion
import app.ui.battery.ToggleItem

data class BatteryLifeUiState(
    val recommendedItems: List<Recommended> = emptyList(),
    val suggestionItems: List<Suggestion> = emptyList(),
    val switchItems: List<ToggleItem> = emptyList(),
    var isNotifyEnabled: Boolean = false,
    var phoneBrightness: Float = 0f,
    var optimizeInfo: ItemUpdate = ItemUpdates.initial(),
    val loading: Boolean = false,
)
