package mediamodel

import app.transfer.model.TransferState

/** Where the item's transfer stands. */
val MediaItem.transferInfo: TransferState get() = stateType

/** The status of a transfer, running or paused. */
val TransferState.status: MediaStatus get() = state
