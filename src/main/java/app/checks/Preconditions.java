/*
 * Each helper throws unconditionally with the given message and tests nothing, so callers must
 * check their condition before calling.
 */
package app.checks;

public abstract class Preconditions {

    public static final void checkArgument(String mess) {
        throw new IllegalArgumentException(mess);
    }

    public static final Void throwArgumentError(String mess) {
        throw new IllegalArgumentException(mess);
    }

    public static final void checkState(String mess) {
        throw new IllegalStateException(mess);
    }
}
