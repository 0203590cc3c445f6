/*
 * Pairs a TransferStatus with whether the transfer is running or paused.
 */
package app.transfer.model

sealed class TransferState(val state: TransferStatus) {
    class Transferring(transferringState: TransferStatus) : TransferState(transferringState)
    class Paused(transferringState: TransferStatus) : TransferState(transferringState)
}
