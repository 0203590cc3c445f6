/*
 * Base for cancellation exceptions that skip stack capture: fillInStackTrace installs an empty
 * trace and returns itself, which saves the cost of walking the stack.
 */
package app.compose.runtime;

import java.util.concurrent.CancellationException;

public abstract class StacklessCancellationException extends CancellationException {
    public StacklessCancellationException(String message) {
        super(message);
    }

    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
