package datasender

import app.contacts.DisconnectReason
import app.transfer.model.FileInfo
import app.transfer5.ConnectionState

/** How the sending of a share goes, as the sender's transfer screen follows it. */
sealed interface TransferState {
    /** The receiver answered with the files it already holds (none: everything is to be sent). */
    data class Connected(val items: List<String>) : TransferState

    /** The kinds of content under way, each with its files and the bytes sent so far. */
    data class Progress(val items: List<UploadItem>) : TransferState

    /** Bytes that went to the relay of a remote share. */
    data class BytesSent(val bytes: Long) : TransferState

    /** The link is being restored, or could not be. */
    data class Reconnection(val state: ConnectionState) : TransferState

    data object TransferEnd : TransferState

    data class Disconnect(val reason: DisconnectReason) : TransferState
}

/** One kind of content under way. */
data class UploadItem(val content: ProgressContent, val transferredBytes: Long)

/** The files of an [UploadItem]. */
sealed interface ProgressContent {
    data class Files(val files: List<FileInfo>) : ProgressContent

    data object None : ProgressContent
}
