package app.scanner

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Defaults describe the screen before loading, history or camera permission arrive.
 */
data class ScannerState(
    val loading: Boolean = false,
    val isFirstTime: Boolean = false,
    val qrCodeResponse: String? = null,
    val historyItems: List<String> = emptyList(),
    val isQrCodeScannerEnabled: Boolean = true,
    val hasCameraPermission: Boolean = false,
    /** The camera grant is read when the state is built, so it is known from the start. */
    val isPermissionChecked: Boolean = true,
    val dialogConfiguration: DialogConfiguration? = null
)
