package receiverui

import app.permission2.PermissionResult
import app.transfer.model.FileInfo

/** What the share receiver's transfer screen asks of its view model, besides a permission result. */
sealed interface ReceiverUiEvent : PermissionResult {
    /** Disconnect was tapped (or back, during the transfer): the confirmation is shown. */
    data object Disconnect : ReceiverUiEvent

    /** Done was tapped (or back) after the transfer. */
    data object Done : ReceiverUiEvent

    /** A navigation was carried out: it is not replayed to the next collector. */
    data object ResetNavigation : ReceiverUiEvent

    /** A received app was opened: the apps of its folder are installed. */
    data class OnFileOpened(val fileInfo: FileInfo) : ReceiverUiEvent
}
