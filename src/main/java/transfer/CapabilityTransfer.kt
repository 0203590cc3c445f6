package transfer

import app.transfer5.TransferDataModel

/** A category's transfer as the sending landscape tablet layout names it; [Status] holds the transfer's statuses. */
object CapabilityTransfer {
    object Status {
        val QUEUE = TransferDataModel.TransferStatus.QUEUE
        val TRANSFERRING = TransferDataModel.TransferStatus.TRANSFERRING
        val TRANSFERRED = TransferDataModel.TransferStatus.TRANSFERRED
        val SKIPPED = TransferDataModel.TransferStatus.SKIPPED
    }
}
