/*
 * Screen state holding the device and its backup texts; loading, menu expansion and the dialog
 * default to off or null.
 */
package app.paireddevice

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class PairedDeviceUiState(
    val loading: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null,
    val optionMenuExpanded: Boolean = false,
    val device: PairedDevice,
    val lastBackupDate: String,
    val lastBackupSize: String,
)
