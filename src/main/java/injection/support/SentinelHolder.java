/*
 * Holds a single Object created during class initialisation; getSentinel returns that same
 * instance each time.
 */
package injection.support;

public abstract class SentinelHolder {

    public static final Object sentinel;

    static {
        sentinel = new Object();
    }

    public static final Object getSentinel() {
        return sentinel;
    }
}
