/*
 * Shared base for importers that process events inline or in the background while keeping a
 * running processing time. run either calls process directly or launches it on an IO scope, where
 * a semaphore allows at most 100 events at once. Each completed event adds its elapsed
 * milliseconds to progressTime. start rebuilds the job and scope, stop cancels the scope and
 * returns the accumulated total, and cancelAll waits for launched children. Subclasses implement
 * process and wrap risky calls in executeSafely, which hands failures to exceptionTracker.
 */
package app.importer

import app.core3.runAndLogErrors
import app.core3.runAndLogThrowable
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

abstract class BaseSyncInteractor<E, S>(
    private val dispatcher: DispatcherProvider,
) : Processor<E, S>, Importer {
    // Limits how many events are processed at the same time in the background
    private val eventChannel = Semaphore(100)
    /**
     * These are vars so that start can replace them after stop, because a cancelled scope launches
     * no new work.
     */
    private var job = SupervisorJob()
    private var scope = CoroutineScope(dispatcher.io + job)

    override suspend fun stop(): Long {
        scope.cancel()
        return progressTime.total()
    }

    /**
     * This suspends until each child of the current job completes; it does not cancel any of them.
     */
    override suspend fun cancelAll() {
        // Waits until every launched event has finished
        for (child in job.children) {
            child.join()
        }
    }

    override suspend fun run(event: E, syncData: S, inBackground: Boolean) {
        if (inBackground) {
            scope.launch {
                eventChannel.acquire()
                // The permit is released in finally so that a throwing or cancelled event cannot
                // hold one forever. Time is added only when process returns normally.
                try {
                    val start = System.currentTimeMillis()
                    process(event, syncData)
                    val time = System.currentTimeMillis() - start
                    progressTime.add(time)
                } finally {
                    eventChannel.release()
                }
            }
        } else {
            // The inline path ignores the semaphore, and exceptions from process reach the caller.
            val start = System.currentTimeMillis()
            process(event, syncData)
            val time = System.currentTimeMillis() - start
            progressTime.add(time)
        }
    }

    abstract suspend fun process(
        event: E,
        syncData: S,
    )

    protected suspend fun <T> executeSafely(
        operation: String,
        initializer: (suspend () -> T?) = { null },
        processor: suspend () -> T?,
    ): T? {
        return runAndLogErrors(initializer, exceptionTracker, processor, operation)
    }

    protected suspend fun <T> executeSafely(
        initializer: (suspend () -> T?) = { null },
        processor: suspend () -> T?,
    ): T? {
        return runAndLogThrowable(initializer, exceptionTracker, processor)
    }

    /**
     * After stop, start must be called again before any background run can launch work.
     */
    override fun start() {
        job = SupervisorJob()
        scope = CoroutineScope(dispatcher.io + job)
    }
}
