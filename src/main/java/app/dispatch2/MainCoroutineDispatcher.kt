package app.dispatch2

import kotlin.coroutines.CoroutineContext
import kotlinx.atomicfu.atomic
import ld0.e1_2
import kotlinx.coroutines.MainCoroutineDispatcher as j2_2
import kotlinx.coroutines.CoroutineDispatcher as k0_2
import ld0.n_2
import ld0.s0_2
import ld0.v0_2

/**
 * Main dispatcher that forwards to the dispatcher held in [state],
 * or to the lazily created default dispatcher when none is held.
 */
class MainCoroutineDispatcher(initialLazyDispatcher: () -> k0_2) :
    j2_2(),
    v0_2 {

    /** Default dispatcher, created on first use. */
    val dispatcher: Lazy<k0_2> = lazy(initialLazyDispatcher)

    /** Dispatcher that takes the place of the default one while it is set. */
    var state: ConcurrencyGuard<k0_2?> = ConcurrencyGuard(initialValue = null, name = "Dispatchers.Main")

    /**
     * Uses the held dispatcher's result when it is a j2_2, otherwise returns this instance.
     */
    override fun I0(): j2_2 = (currentDispatcher as? j2_2)?.I0() ?: this

    /**
     * Falls back to s0_2.a() when the current dispatcher does not implement v0_2.
     */
    val delayDispatcher: v0_2
        get() = (currentDispatcher as? v0_2) ?: s0_2.a()

    /**
     * Read through the guard on every call, so a newly held dispatcher applies to later calls.
     */
    val currentDispatcher: k0_2
        get() = state.value ?: defaultDispatcher

    /**
     * Calls initialLazyDispatcher on first access; the default synchronized lazy caches the first
     * successful result.
     */
    val defaultDispatcher: k0_2
        get() = dispatcher.value

    override fun A0(
        context: CoroutineContext,
        block: Runnable,
    ) = currentDispatcher.A0(context, block)

    override fun z0(
        context: CoroutineContext,
        block: Runnable,
    ) = currentDispatcher.z0(context, block)

    override fun Y(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext,
    ): e1_2 = delayDispatcher.Y(timeMillis, block, context)

    override fun C0(context: CoroutineContext): Boolean =
        currentDispatcher.C0(context)

    override fun k0(
        timeMillis: Long,
        continuation: n_2<Unit>,
    ) = delayDispatcher.k0(timeMillis, continuation)

    companion object

    /**
     * Holds a value and records each read, so that a read happening while
     * the value is being set can be reported.
     */
    class ConcurrencyGuard<T>(
        initialValue: T,
        val name: String,
    ) {
        private val _value = atomic(initialValue)

        private val writer = atomic<Throwable?>(null)

        private val reader = atomic<Throwable?>(null)

        private val exceptionWhenReading = atomic<Throwable?>(null)

        private val readers = atomic(0)

        val value: T
            get() {
                reader.value = Throwable("reader location")
                readers.incrementAndGet()
                // A recorded writer trace becomes the cause of the stored error; the read itself
                // never throws.
                writer.value?.let { exceptionWhenReading.value = it.concurrentAccessError() }
                val result = _value.value
                readers.decrementAndGet()
                return result
            }

        private fun Throwable.concurrentAccessError() =
            IllegalStateException("$name is used concurrently with setting it", this)
    }
}
