package app.permission2

import app.transfer.model.FileInfo

/** What the user does on a transfer screen. */
sealed interface TransferringEvent {
    /** Asks to end the transfer under way. */
    data object Disconnect : TransferringEvent

    /** Leaves the finished transfer. */
    data object Done : TransferringEvent

    /** Leaves the screen without ending anything. */
    data object Cancel : TransferringEvent

    /** The screen's intro was seen. */
    data object ShowcaseFinished : TransferringEvent

    /** Asks for the screen's intro again. */
    data object ShowHowTo : TransferringEvent

    /** Opens a transferred file (an app's file is installed). */
    data class OpenFile(val appFile: FileInfo) : TransferringEvent
}
