package devices

import app.ui2.BackupMode
import app.ui2.DeviceUi
import app.ui2.RestoreSession
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * The devices screen: the account's devices for this feature and mode, whether the action button is
 * enabled (a device is selected), and the dialog shown, if any.
 */
data class DevicesUiState(
    val mode: BackupMode,
    val featureType: RestoreSession,
    val devices: List<DeviceUi> = emptyList(),
    val isLoading: Boolean = false,
    val isEnable: Boolean = false,
    val showConfirmation: DialogConfiguration? = null,
)
