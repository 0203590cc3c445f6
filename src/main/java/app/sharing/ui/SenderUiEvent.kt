package app.sharing.ui

import files.FileItem

/** What the user does on a sender's transfer screen. */
sealed interface SenderUiEvent {
    /** Back pressed during the transfer: asks first. */
    data object DisconnectWarning : SenderUiEvent

    /** Leaves the transfer. */
    data object Exit : SenderUiEvent

    /** The screen's intro was closed. */
    data object IntroDismissed : SenderUiEvent

    /** Shows the screen's intro again. */
    data object ShowIntro : SenderUiEvent

    /** Installs the APKs next to [file]. */
    data class Install(val file: FileItem) : SenderUiEvent

    /** Copies [text] to the clipboard. */
    data class Clipboard(val text: String) : SenderUiEvent
}
