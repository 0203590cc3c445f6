package app.settings.ui

import app.home.model.StatsItem
import app.home.model.SwitchItem

/** The settings screen's rows: its switches and its usage figures. */
interface SettingItemsProvider {
    fun getSwitchItems(): List<SwitchItem>
    fun getStatsItems(): List<StatsItem>
}
