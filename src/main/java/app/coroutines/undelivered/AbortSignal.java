package app.coroutines.undelivered;

/**
 * Thrown by the global exception handler once an exception has gone to its registered callbacks,
 * so that the default handling stops there.
 */
public final class AbortSignal extends Throwable {
    public static final AbortSignal INSTANCE = new AbortSignal();

    private AbortSignal() {
    }
}
