package app.coroutines.undelivered;

/** An exception thrown by an undelivered-element handler, with that exception as its cause. */
public final class UndeliveredException extends RuntimeException {
    public UndeliveredException(String message, Throwable cause) {
        super(message, cause);
    }
}
