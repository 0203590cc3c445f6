/*
 * Runs the per-capability processors one after another for a transfer session. startTransfer must
 * come first: it cancels any earlier run, creates a fresh IO scope and queues the capabilities not
 * yet transferred or skipped. transferNext takes the head of the queue and runs its processor. For
 * non-clone transfers it then recurses until the queue is empty and a TransferEnd event goes out.
 * Clone transfers stop after one capability and wait for start() to continue.
 */
package transfer

import capability.Capability
import app.context.SharingSession
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import app.core2.TransferMode2
import app.transfer5.TransferDataModel.TransferStatus.SKIPPED
import app.transfer5.TransferDataModel.TransferStatus.TRANSFERRED
import app.upload.Processor

class TransferController(
    private val senders: Map<Capability, Processor>,
    private val dispatchers: DispatcherProvider
) : CapabilityEvents {
    private lateinit var scope: CoroutineScope
    private var job: Job? = null
    private lateinit var transferType: TransferState
    private lateinit var dataEventListener: SharingSession
    private lateinit var commandsListener: CommandsListener
    /**
     * Holds the capabilities still to run. It is rebuilt on each startTransfer and drained from
     * the front.
     */
    private val pendingCapabilities = mutableListOf<Capability>()

    override fun start(capability: Capability) {
        // If startTransfer has not run yet, transferType is uninitialized and this access throws.
        if (transferType is TransferState.CloneState) {
            job = scope.launch { transferNext() }
        }
    }

    override suspend fun join() {
        job?.cancelAndJoin()
    }

    override fun stop() {
        // Lets stop() be called before any startTransfer, when scope is still unset.
        if (::scope.isInitialized) {
            scope.cancel()
        }
    }

    override suspend fun startTransfer(
        transferType: TransferState,
        dataEventListener: SharingSession,
        commandsListener: CommandsListener,
        autoStart: Boolean
    ) {
        job?.cancelAndJoin()
        scope = CoroutineScope(
            Job() +
                    dispatchers.io
        )
        this.transferType = transferType
        this.dataEventListener = dataEventListener
        this.commandsListener = commandsListener
        pendingCapabilities.clear()
        pendingCapabilities.addAll(transferType.capabilities.filterNot {
            // For example, capabilities A, B and C with A TRANSFERRED and C SKIPPED leave only B
            // queued.
            transferType.transferredDataDetails[it]?.state == TRANSFERRED ||
                    transferType.transferredDataDetails[it]?.state == SKIPPED
        })
        if (autoStart) {
            job = scope.launch { transferNext() }
        }
    }

    private suspend fun transferNext() {
        if (pendingCapabilities.isEmpty()) {
            commandsListener.emit(
                TransferEvent.TransferEnd(
                    transferType.mode is TransferMode2.Remote
                )
            )
            return
        }
        val capability = pendingCapabilities.removeAt(0)
        val processor = checkNotNull(senders[capability]) { "$capability implementation is not include in $senders" }
        // A result other than true, whether false or null, halts the chain without sending
        // TransferEnd.
        if (processor.process(transferType, dataEventListener) != true) {
            return
        }
        // Clone transfers advance one capability per start() call
        if (transferType is TransferState.CloneState) {
            return
        }
        transferNext()
    }
}
