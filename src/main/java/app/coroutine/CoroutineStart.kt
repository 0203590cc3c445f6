@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import ld0.c0_2
import ld0.e3_2
import ld0.g2_2
import ld0.x0_2
import app.coroutines.undelivered.k0_2
import app.coroutines.undelivered.z_2

/**
 * Runs this block right away in the current thread, with the thread context of [completion]
 * set for the duration of the call, and reports its outcome to [completion].
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).startCoroutineUnintercepted(
  receiver: R,
  completion: Continuation<T>,
) {
  val cont = probeCoroutineCreated(completion)
  val result =
    try {
      val context = cont.context
      val oldValue = k0_2.i(context, null)
      try {
        probeCoroutineResumed(cont)
        startCoroutineUninterceptedOrReturn(receiver, cont)
      } finally {
        // Restored in finally, so the old value is back whether the block returns, suspends or
        // throws.
        k0_2.f(context, oldValue)
      }
    } catch (e: Throwable) {
      cont.resumeWith(
        Result.failure(
          if (e is x0_2) {
            // An x0_2 is unwrapped: its cause, not the x0_2 itself, reaches completion.
            e.cause
          } else {
            e
          },
        ),
      )
      // The failure already went to completion; returning keeps it from being resumed twice.
      return
    }

  // A suspended block resumes completion itself later.
  if (result !== COROUTINE_SUSPENDED) {
    cont.resumeWith(Result.success(result as T))
  }
}

/**
 * Runs [block] undispatched within this coroutine and returns its unboxed result,
 * or [COROUTINE_SUSPENDED] when the result is not available yet.
 */
fun <T, R> z_2<T>.invokeUndispatchedResult(
  receiver: R,
  block: suspend R.() -> T,
): Any? {
  val result =
    try {
      block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
      // A throw is turned into a c0_2 so it takes the same path as a returned value.
      c0_2(e)
    }

  if (result === COROUTINE_SUSPENDED) {
    return COROUTINE_SUSPENDED
  }
  val state = B0(result)
  if (state === g2_2.b) {
    return COROUTINE_SUSPENDED
  }
  e1()
  if (state is c0_2) {
    throw state.a
  }
  return g2_2.h(state)
}

/**
 * Same as [invokeUndispatchedResult], except that a failure of type [e3_2] raised for this very
 * coroutine does not propagate: the block's own result is returned instead.
 */
fun <T, R> z_2<T>.invokeUndispatchedResultOrRethrow(
  receiver: R,
  block: suspend R.() -> T,
): Any? {
  val result =
    try {
      block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
      c0_2(e)
    }

  if (result === COROUTINE_SUSPENDED) {
    return COROUTINE_SUSPENDED
  }
  val state = B0(result)
  if (state === g2_2.b) {
    return COROUTINE_SUSPENDED
  }
  e1()
  if (state is c0_2) {
    val cause = state.a
    // Only an e3_2 whose b is this coroutine is swallowed; any other cause is rethrown.
    if (cause !is e3_2 || cause.b !== this) {
      throw cause
    }
    if (result is c0_2) {
      throw result.a
    }
    return result
  }
  return g2_2.h(state)
}
