package transfer

import app.capability.Capability
import app.context.SharingSession

/** Where the sender's controller reports that every category went out. */
typealias CommandsListener = Composer

/** Sends the chosen categories one after another through their senders. */
interface CapabilityEvents {
    /** Sends the next category (clone transfers go one category per call). */
    fun start(capability: Capability)

    /** Cancels the running category and waits for it to end. */
    suspend fun join()

    fun stop()

    suspend fun startTransfer(
        transferType: TransferState,
        dataEventListener: SharingSession,
        commandsListener: CommandsListener,
        autoStart: Boolean,
    )
}
