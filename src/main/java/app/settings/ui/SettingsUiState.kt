/*
 * An immutable snapshot of settings screen state in which every field has a default, so an
 * instance built with no arguments is valid.
 */
package app.settings.ui

import app.home.model.StatsItem
import app.home.model.SwitchItem

data class SettingsUiState(
    val switchItems : List<SwitchItem> = emptyList(),
    val statesList : List<StatsItem> = emptyList(),
    val remoteData : String = "0",
    val showStats : Boolean = false
)
