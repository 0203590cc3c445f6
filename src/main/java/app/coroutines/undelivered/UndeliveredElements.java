package app.coroutines.undelivered;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * Runs an undelivered-element handler and wraps or suppresses whatever it throws.
 */

public abstract class UndeliveredElements {

    /**
     * Runs the handler once. If it throws and there is no prevException, or prevException's cause
     * is that same throwable, the throwable is wrapped in a new UndeliveredException. Otherwise it
     * is added as suppressed to prevException. Returns prevException unchanged, possibly null,
     * when the handler does not throw.
     */
    public static final UndeliveredException callUndeliveredElementCatching(Function1 function1, Object element, UndeliveredException prevException) {
        try {
            function1.invoke(element);
        } catch (Throwable e) {
            if (prevException == null || prevException.getCause() == e) {
                return new UndeliveredException("Exception in undelivered element handler for " + element, e);
            } else {
                ExceptionsKt.addSuppressed(prevException, e);
            }
        }
        return prevException;
    }

    /**
     * Any failure goes to the context's exception handler and is never thrown to the caller.
     */
    public static final void callUndeliveredElement(Function1 function1, Object element, CoroutineContext context) {
        UndeliveredException undeliveredException = callUndeliveredElementCatching(function1, element, null);
        if (undeliveredException != null) {
            kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(context, undeliveredException);
        }
    }

    // Default-argument bridge: bit 2 of the mask means no previous exception was passed.
    public static UndeliveredException callUndeliveredElementCatching$default(Function1 function1, Object element, UndeliveredException prevException, int mask, Object marker) {
        return callUndeliveredElementCatching(function1, element, (mask & 4) != 0 ? null : prevException);
    }
}
