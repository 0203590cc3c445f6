package com.zalrozo.backup.restore.ui.ui.add_device

/** What the add-device screen tells its view model: the name typed, or register. */
sealed interface AddDeviceUiAction {
    data class NameChanged(val name: String) : AddDeviceUiAction
    data object Submit : AddDeviceUiAction
}

/** What the add-device view model hands back to its screen: register the device under [Register.name]. */
sealed interface SubmitAction {
    data class Register(val name: String) : SubmitAction
}
