/*
 * Starts and resumes coroutines by hand. The continuation is first intercepted so it runs on its
 * dispatcher, then resumed with Unit through ContinuationDispatch. Any throwable raised on the way
 * goes to resumeWithError, which resumes the completion with a failed Result and then rethrows the
 * error without needing a checked-exception declaration.
 */
package app.coroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import app.coroutines.core.DispatcherException;
import app.coroutines.undelivered.ContinuationDispatch;

public abstract class Coroutines {
    public static final void startCoroutine(final Function2 block, Object receiver, final Continuation completion) {
        try {
            // The coroutine is built from block and receiver with completion as its final
            // continuation; interception must come before resuming so the dispatcher is used.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            ContinuationDispatch.resume(intercepted, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable error) {
            resumeWithError(completion, error);
        }
    }

    public static final void resumeWithError(Continuation completion, Throwable error) {
        // A DispatcherException is unwrapped, so the completion and the rethrow both carry its
        // cause rather than the wrapper.
        if (error instanceof DispatcherException) {
            error = ((DispatcherException) error).getCause();
        }
        Result.Companion companion = Result.Companion;
        completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(error)));
        // The failure is rethrown after the continuation has been resumed with it
        throw sneakyThrow(error);
    }

    /**
     * Works like startCoroutine, but for a continuation that already exists, with completion
     * receiving any failure.
     */
    public static final void resumeUnit(Continuation continuation, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            ContinuationDispatch.resume(intercepted, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable error) {
            resumeWithError(completion, error);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
