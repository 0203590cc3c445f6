package app.devicedetected

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/** The detected desktop, the dialog shown over it and whether a request is running. */
data class DeviceDetectedUiState(
    val capabilities: DetectedDevice,
    val dialog: DialogConfiguration? = null,
    val loading: Boolean = false,
)
