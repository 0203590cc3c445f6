package receiverui

import app.permission2.PermissionResult
import app.transfer.model.FileInfo

/** What the share receiver's transfer screen asks of its view model, besides a permission result. */
sealed interface ReceiverUiEvent : PermissionResult {
    /** Disconnect was tapped: the confirmation is shown. */
    data object ShowTwoActionDialog : ReceiverUiEvent

    /** Done was tapped after the transfer. */
    data object TransferEnded : ReceiverUiEvent

    /** A navigation was handled: it is not replayed to the next collector. */
    data object ClearReplay : ReceiverUiEvent

    /** A received app was opened: the apps of its folder are installed. */
    data class FileChosen(val fileInfo: FileInfo) : ReceiverUiEvent
}
