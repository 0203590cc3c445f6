/*
 * Keeps one JobHolder per AtomicReference: runLatest builds a holder, swaps it in with getAndSet,
 * calls g() on the job of the holder it displaced, runs block with the new holder's value, and
 * then clears the reference.
 */
package app.geometry

import java.util.concurrent.atomic.AtomicReference
import ld0.g
import kotlinx.coroutines.CoroutineScope as m0_2
import ld0.o
import kotlinx.coroutines.Job as z1_2

object AtomicJobs {
    fun createJobRef(): AtomicReference<JobHolder?> = asJobRef(AtomicReference<JobHolder?>(null))

    fun asJobRef(value: AtomicReference<JobHolder?>): AtomicReference<JobHolder?> = value

    fun currentValue(jobRef: AtomicReference<JobHolder?>): Any? = jobRef.get()?.value

    suspend fun runLatest(
        jobRef: AtomicReference<JobHolder?>,
        createValue: (m0_2) -> Any?,
        block: suspend (Any?) -> Any?,
    ): Any? = g {
        val holder = JobHolder(job = o(coroutineContext), value = createValue(this))
        jobRef.getAndSet(holder)?.job?.g()
        try {
            block(holder.value)
        } finally {
            // Clears the reference only if it still points at this holder, so a holder swapped in
            // by a later runLatest call is left in place.
            jobRef.compareAndSet(holder, null)
        }
    }

    class JobHolder(val job: z1_2?, val value: Any?)
}
