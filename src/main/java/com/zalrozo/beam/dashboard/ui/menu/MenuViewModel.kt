/*
 * Holds the menu entries as Compose snapshot state, filled once from the provider when the view
 * model is created.
 */
package com.zalrozo.beam.dashboard.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.home.model.SettingItem
import settings.menu.MenuItemsProvider
import kotlinx.coroutines.launch

class MenuViewModel(
    private val menuItemsProvider: MenuItemsProvider,
) : ViewModel() {

    private val menuItems: SnapshotStateList<SettingItem> = mutableStateListOf()
    val menuItemsState: SnapshotStateList<SettingItem> get() = menuItems

    init {
        // Runs in viewModelScope, so the list stays empty until the provider returns, and
        // observers recompose when the items are added.
        viewModelScope.launch {
            menuItems.addAll(menuItemsProvider.buildItems())
        }
    }
}
