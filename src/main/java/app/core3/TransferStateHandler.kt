package app.core3

import app.transfer5.CapabilityState
import app.transfer5.TransferData

/** Moves a category's transfer record through its states: started, skipped, completed. */
interface TransferStateHandler {
    fun startTransfer(transferDataInfo: CapabilityState.Start, transferData: TransferData, resumed: Boolean): TransferData

    fun skipTransfer(transferData: TransferData, resumed: Boolean): TransferData

    fun completeTransfer(transferData: TransferData, resumed: Boolean): TransferData
}
