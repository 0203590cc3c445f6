package app.context

import app.core3.TransferStateHandler
import app.transfer5.TransferData

/** The receiver's per-category progress records: built from the sender's start list, then moved through their states. */
interface DataReceivedHandler : TransferStateHandler {
    fun mapDataReceived(dataReceivedInfo: TransferEvent.TransferStarted, isComplete: Boolean): List<TransferData>
}
