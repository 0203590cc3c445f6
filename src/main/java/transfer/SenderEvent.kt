package transfer

import app.transfer5.TransferDataModel
import connection.ConnectionEvent

/** What the sending engine reports to a sender's transfer screen. */
sealed interface SenderEvent {
    /** The receiver's hashes of the files it already holds. */
    data class WinBackupHashes(val hashes: List<String>) : SenderEvent

    /** The transfer ended. */
    data object TransferEnd : SenderEvent

    /** The link to the receiver ended. */
    data object Disconnect : SenderEvent

    /** The transfer's items, each with its files and how far they are. */
    data class Progress(val packets: List<TransferDataModel>) : SenderEvent

    /** Space left on the relay for a remote transfer, in bytes. */
    data class RemoteStorage(val info: Long) : SenderEvent

    /** The link changed (lost, reconnecting, another network). */
    data class ConnectionChanged(val event: ConnectionEvent) : SenderEvent

    /** The hashes of the files the receiver already holds, which the transfer drops. */
    data class ItemsUpdated(val items: List<Any>) : SenderEvent

    /** How far the whole transfer is, in percent. */
    data class ProgressPercent(val percent: Int) : SenderEvent
}

/** What a sender's screen asks of the link. */
sealed interface SenderCommand {
    /** Ends the session with the receiver. */
    data object StopSession : SenderCommand
}

/** What a sender's screen asks the engine to send. */
sealed interface TransferRequest {
    /** Sends [data], kind by kind, over [connectionType]. */
    data class Send(
        val connectionType: app.core2.TransferMode2,
        val data: Map<app.core2.ContentType, List<files.FileItem>>,
    ) : TransferRequest
}
