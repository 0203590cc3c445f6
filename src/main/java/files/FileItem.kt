package files

import app.core2.ContentType
import app.transfer.model.FileInfo
import app.transfer.model.TransferState
import app.transfer.model.TransferStatus

/** A file of a transfer, as the sender's screens list it. */
typealias FileItem = FileInfo

/** Where the file's transfer stands. */
val FileItem.state: TransferState get() = stateType

/** The status of a running or paused transfer. */
val TransferState.status: TransferStatus get() = state

/** The kind of content the file belongs to. */
val FileItem.category: ContentType get() = contentType
