/*
 * Closed set of screen actions handed to the view model's onEvent. Object events carry no data,
 * and the item events carry the device and its index.
 */
package com.zalrozo.backup.restore.ui.ui.devices

import app.ui2.DeviceUi

sealed interface DevicesEvent {
    data object BackPress : DevicesEvent
    data class OnItemClick(val item: DeviceUi, val index: Int) : DevicesEvent
    data class OnItemExpandClick(val item: DeviceUi, val index: Int) : DevicesEvent
    data object OnCreateBackup : DevicesEvent
    data object OnRestore : DevicesEvent
    data object OnDelete : DevicesEvent
    data class AddDevice(val key: String) : DevicesEvent
    data object OnPermissionGranted : DevicesEvent
    data class OnNameAdded(val name: String) : DevicesEvent
}
